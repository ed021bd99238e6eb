/*
 * Shows a scrolling friend-circle feed and reveals the next button once the reader reaches its
 * end. inflateViews adds a header, attaches a Chapter7_7_CircleAdapter and fills it with nine
 * items that all share itemClickListener. It also installs a scroll listener that fades the next
 * button in when scrolling stops at the bottom. An item action appends a "summer" tag to that
 * item's data and asks the adapter to redraw its row.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.solnevik.summer.R;
import com.solnevik.summer.adapter.Chapter7_7_CircleAdapter;
import com.solnevik.summer.widget.rv.WrapRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.FriendCircleItem;
import unnamed.ItemActionListener;
import unnamed.ItemHolder;
import unnamed.ViewAnimator;

public class Chapter7_6 extends BaseChapterView {

    WrapRecyclerView friendCircleList;
    Chapter7_7_CircleAdapter circleAdapter;

    public Chapter7_6(Context context) {
        this(context,null);
    }

    public Chapter7_6(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation comes first so nextButton is already assigned when setupNext runs.
        inflateViews(context);
        setupNext();
    }

    private void inflateViews(final Context context){
        LayoutInflater.from(context).inflate(R.layout.chapter7_6_layout,this);
        friendCircleList = findViewById(R.id.chapter7_7_friend_circle_list);
        nextButton = findViewById(R.id.next);

        addHeader(context);

        circleAdapter = new Chapter7_7_CircleAdapter(context);
        friendCircleList.setAdapter(circleAdapter);

        loadCircleData();

        friendCircleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when a scroll comes to rest, not on every onScrolled call.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // 拉到底了显示next
                    LinearLayoutManager layoutManager = (LinearLayoutManager) friendCircleList.getLayoutManager();
                    if(layoutManager != null){
                        int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                        // The test is >= the adapter's item count, so with the nine items loaded
                        // it passes only when position 9 or beyond is completely visible. Each
                        // later stop at the bottom calls fadeIn again.
                        if (lastVisibleItem >= circleAdapter.getItemCount()) {
                            ViewAnimator.fadeIn(nextButton,300);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void addHeader(final Context context){
        View header = LayoutInflater.from(context).inflate(R.layout.header_chapter7_7_layout,friendCircleList,false);
        friendCircleList.addHeaderView(header);
    }

    /**
     * Shared by every row. The holder's data is cast to FriendCircleItem and its tag list is
     * changed in place; each action appends another "summer", so repeated taps add duplicates.
     */
    private ItemActionListener itemClickListener = new ItemActionListener() {
        @Override
        public void onItemAction(ItemHolder holder, View v, int... position) {
            FriendCircleItem circleItem = (FriendCircleItem) holder.getData();
            // The cast works for the ArrayLists built in loadCircleData; an item created with null
            // tags gets a fresh list.
            ArrayList<String> tags = (ArrayList<String>) circleItem.getTags();
            if(tags == null){
                tags = new ArrayList<>();
            }
            tags.add("summer");
            circleItem.setTags(tags);
            // Uses the first value of the position varargs, so the caller must pass at least one.
            circleAdapter.notifyItemChanged(position[0]);
        }
    };

    /**
     * Adds nine items, one per drawable, in array order. Tags go into the FriendCircleItem, and
     * the second addItem argument is null for all but the eighth item.
     */
    private void loadCircleData(){
        int[] friendImageIds = {R.drawable.chapter7_7_circile__iv_item1,
                R.drawable.chapter7_7_circile__iv_item2,
                R.drawable.chapter7_7_circile__iv_item3,
                R.drawable.chapter7_7_circile__iv_item4,
                R.drawable.chapter7_7_circile__iv_item5,
                R.drawable.chapter7_7_circile__iv_item6,
                R.drawable.chapter7_7_circile__iv_item7,
                R.drawable.chapter7_7_circile__iv_item8,
                R.drawable.chapter7_7_circile__iv_item9,
        };
        circleAdapter.addItem(new FriendCircleItem(friendImageIds[0],null),null,itemClickListener);
        List<String> tag1 = new ArrayList<>();
        tag1.add("lucky");
        circleAdapter.addItem(new FriendCircleItem(friendImageIds[1],tag1),null,itemClickListener);
        circleAdapter.addItem(new FriendCircleItem(friendImageIds[2],null),null,itemClickListener);
        circleAdapter.addItem(new FriendCircleItem(friendImageIds[3],null),null,itemClickListener);

        List<String> tag2 = new ArrayList<>();
        tag2.add("Helen");
        circleAdapter.addItem(new FriendCircleItem(friendImageIds[4],tag2),null,itemClickListener);
        List<String> tag3 = new ArrayList<>();
        tag3.add("summer");
        circleAdapter.addItem(new FriendCircleItem(friendImageIds[5],tag3),null,itemClickListener);
        List<String> tag4 = new ArrayList<>();
        tag4.add("二姨");
        tag4.add("姑姑");
        circleAdapter.addItem(new FriendCircleItem(friendImageIds[6],tag4),null,itemClickListener);

        List<String> actors = new ArrayList<>();
        actors.add("小张");
        // Only this item gets a non-null second addItem argument.
        circleAdapter.addItem(new FriendCircleItem(friendImageIds[7],null),actors,itemClickListener);

        circleAdapter.addItem(new FriendCircleItem(friendImageIds[8],null),null,itemClickListener);

        // One full refresh after all nine additions.
        circleAdapter.notifyDataSetChanged();
    }

    /**
     * Only music starts here; the scroll listener decides when the next button appears.
     */
    @Override
    public void startChapter() {
        try {
            playMusic("chapter7_bgm.mp3",true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
