/*
 * Runs a room-decorating task with two horizontal lists. The tab list holds five category icons,
 * and the goods list holds the items of the selected category. Picking a goods item adds it as a
 * sticker, except in category 4, where it replaces the room image. The first pick in each category
 * adds 20 to the progress bar, and reaching 100 enables the next button. Item lists are built once
 * per category into mItemMap. The goods adapter holds those same ItemData objects, so selection
 * flags survive switching tabs. Both holders call back into onItemClick, which tells the lists
 * apart by the RecyclerView passed in.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnevik.summer.R;
import com.solnevik.summer.chapter.widget.TaskProgress;
import com.solnevik.summer.widget.StickerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.BottomClickListener;

/**
 * 房间布置 拖拽美化
 *
 */
public class Chapter6_9 extends BaseChapterView implements BottomClickListener {

    private TaskProgress mProgressView;

    private AppCompatImageView mRoomImg;
    private StickerView mSticker;

    private RecyclerView mTabRv;
    private RecyclerView mGoodsRv;

    private RoomAdapter mRoomAdapter;
    private GoodsAdapter mGoodsAdapter;

    /**
     * Image resource of the last goods item placed. It is compared across all categories, not per
     * category.
     */
    private  int selectedResId;
    /**
     * Keys 0 to 4, one list per tab, filled once in initView and reused on every tab switch.
     */
    private SparseArray<List<Chapter3_6.ItemData>> mItemMap;
    //分类
    private static final int[] classifyIcons = new int[]{

            R.drawable.chapter6_9_classify_clo,
            R.drawable.chapter6_9_classify_beauty,
            R.drawable.chapter6_9_classify_ele,
            R.drawable.chapter6_9_classify_zw,
            R.drawable.chapter6_9_classify_bg
    };
    //衣服
    private static final int[] clothesIcons = new int[]{
            R.drawable.chapter6_9_classify_clo,
            R.drawable.chapter6_9_clo,
            R.drawable.chapter6_9_clo2,
            R.drawable.chapter6_9_clo3,
            R.drawable.chapter6_9_clo4,
            R.drawable.chapter6_9_clo5,
            R.drawable.chapter6_9_clo6,
            R.drawable.chapter6_9_clo7,
            R.drawable.chapter6_9_clo8,
            R.drawable.chapter6_9_clo9,
            R.drawable.chapter6_9_clo10,
            R.drawable.chapter6_9_clo11,
            R.drawable.chapter6_9_clo12,
            R.drawable.chapter6_9_clo13,
            R.drawable.chapter6_9_clo14,
    };
    //美妆
    private static final int[] beautyIcons = new int[]{

            R.drawable.chapter6_9_classify_beauty,
            R.drawable.chapter6_9_beauty,
            R.drawable.chapter6_9_beauty2,
            R.drawable.chapter6_9_beauty3,
            R.drawable.chapter6_9_beauty4,
            R.drawable.chapter6_9_beauty5,
            R.drawable.chapter6_9_beauty6,
            R.drawable.chapter6_9_beauty7,
            R.drawable.chapter6_9_beauty8,
            R.drawable.chapter6_9_beauty9,
            R.drawable.chapter6_9_beauty10,
    };
    //电子
    private static final int[] electronicIcons = new int[]{

            R.drawable.chapter6_9_classify_ele,
            R.drawable.chapter6_9_ele_cam,
            R.drawable.chapter6_9_ele_cp,
            R.drawable.chapter6_9_ele_ear,
            R.drawable.chapter6_9_ele_rad,
            R.drawable.chapter6_9_ele_wat,

    };
    //植物
    private static final int[] plantIcons = new int[]{

            R.drawable.chapter6_9_classify_zw,
            R.drawable.chapter6_9_zw,
            R.drawable.chapter6_9_zw2,
            R.drawable.chapter6_9_zw3,
            R.drawable.chapter6_9_zw4,
            R.drawable.chapter6_9_zw5,
            R.drawable.chapter6_9_zw6,
            R.drawable.chapter6_9_zw7,
            R.drawable.chapter6_9_zw8,
            R.drawable.chapter6_9_zw9,
            R.drawable.chapter6_9_zw10,
            R.drawable.chapter6_9_zw11,
    };
    //背景
    private static final int[] backgroundIcons = new int[]{

            R.drawable.chapter6_9_classify_bg,
            R.drawable.chapter6_9_bg,
            R.drawable.chapter6_9_bg2,
            R.drawable.chapter6_9_bg3,
            R.drawable.chapter6_9_bg4,
            R.drawable.chapter6_9_bg5,
    };


    /**
     * Index of the tab in use, 0 to 4. onItemClick uses it to decide between adding a sticker and
     * setting the room image.
     */
    private int category = 0;
    //每个分类首次选择时加进度
    private final boolean[] isRoomAdorned = {
            false, false, false, false, false
    };

    public Chapter6_9(Context context) {
        super(context);
    }

    public Chapter6_9(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();


        // 5 here, so categories 0 to 4 each get a list. The tab adapter's size also comes from
        // this value.
        final int size = classifyIcons.length;
        mItemMap = new SparseArray<>(size);
        for (int i = 0; i < size; i++) {
            mItemMap.put(i, buildItems(i));
        }
        LayoutInflater.from(getContext())
                .inflate(R.layout.chapter3_6_layout, this);

        mProgressView = findViewById(R.id.chapter3_6_progress);
        mRoomImg = findViewById(R.id.chapter3_6_room_img);
        mSticker = findViewById(R.id.chapter3_6_sticker);
        mTabRv = findViewById(R.id.chapter3_bottom_tab);
        mGoodsRv = findViewById(R.id.chapter3_bottom_tab2);
        mTabRv.setBackgroundResource(R.drawable.chapter6_9_classify_rv_bg);
        mGoodsRv.setBackgroundResource(R.drawable.chapter6_9_goods_bg);

        // Index 5 is the last background entry, so the room starts with that image before any
        // pick.
        mRoomImg.setImageResource(backgroundIcons[5]);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRoomAdapter = new RoomAdapter();
        mRoomAdapter.setOnItemClickListener(this);
        for (int i = 0; i < size; i++) {
            Chapter3_6.ItemData itemData = new Chapter3_6.ItemData();
            // Marks the first tab as selected to match the goods list, which is filled with
            // category 0 below.
            if (i == 0) {
                itemData.selected = true;
            }
            mRoomAdapter.addItem(itemData);
        }
        mTabRv.setLayoutManager(layoutManager);
        mTabRv.setAdapter(mRoomAdapter);
        LinearLayoutManager goodsLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mGoodsAdapter = new GoodsAdapter();
        mGoodsAdapter.setOnItemClickListener(this);
        mGoodsAdapter.addItems(mItemMap.get(0));
        mGoodsRv.setLayoutManager(goodsLayoutManager);
        mGoodsRv.setAdapter(mGoodsAdapter);
        nextButton = findViewById(R.id.chapter3_6_next);
        // Disabled until the progress reaches 100 in onItemClick.
        nextButton.setEnabled(false);
        bindNextButton();
    }

    /**
     * Returns a new list with one ItemData per resource in the category's array. A category
     * outside 0 to 4 returns null.
     */
    private List<Chapter3_6.ItemData> buildItems(int category) {
        List<Chapter3_6.ItemData> items = null;
        if (category == 0) {
            items = new ArrayList<>(clothesIcons.length);
            for (int icon : clothesIcons) {
                Chapter3_6.ItemData itemData = new Chapter3_6.ItemData();
                itemData.imageRes = icon;
                items.add(itemData);
            }
        } else if (category == 1) {
            items = new ArrayList<>(beautyIcons.length);
            for (int icon : beautyIcons) {
                Chapter3_6.ItemData itemData = new Chapter3_6.ItemData();
                itemData.imageRes = icon;
                items.add(itemData);
            }
        } else if (category == 2) {
            items = new ArrayList<>(electronicIcons.length);
            for (int icon : electronicIcons) {
                Chapter3_6.ItemData itemData = new Chapter3_6.ItemData();
                itemData.imageRes = icon;
                items.add(itemData);
            }
        } else if (category == 3) {
            items = new ArrayList<>(plantIcons.length);
            for (int icon : plantIcons) {
                Chapter3_6.ItemData itemData = new Chapter3_6.ItemData();
                itemData.imageRes = icon;
                items.add(itemData);
            }
        } else if (category == 4) {
            items = new ArrayList<>(backgroundIcons.length);
            for (int icon : backgroundIcons) {
                Chapter3_6.ItemData itemData = new Chapter3_6.ItemData();
                itemData.imageRes = icon;
                items.add(itemData);
            }
        }
        return items;
    }

    @Override
    public void onShown() {
        try {
            // Passes false as the second argument, where the other chapter views here pass true.
            playBgm("chapter6_bgm.mp3",false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, int position, long itemId) {
        // The clicked item's parent view decides which list the click came from.
        if(parent == mGoodsRv){
            List<Chapter3_6.ItemData> items = mGoodsAdapter.getItems();
            int n = items.size();
            Chapter3_6.ItemData click = null;
            // Single selection: only the item at position is flagged, and every other item in the
            // current list is cleared.
            for (int i = 0; i < n; i++) {
                Chapter3_6.ItemData itemData = items.get(i);
                if (i == position) {
                    itemData.selected = true;
                    click = itemData;
                } else {
                    itemData.selected = false;
                }
            }
            mGoodsAdapter.notifyDataSetChanged();
            // click stays null when position matches no item, for example NO_POSITION (-1), so
            // nothing is placed and no progress is added.
            if(click == null){
                return;
            }
            // A repeated tap on the item just placed is ignored, so a double tap does not add a
            // second sticker. Because only the last resource is kept, an item can be added again
            // after picking a different one.
            if(selectedResId == click.imageRes){
                return;
            }
            if(category == 0){
                mSticker.addSticker(loadBitmap(click.imageRes));
            }else if(category == 1){
                mSticker.addSticker(loadBitmap(click.imageRes));
            }else if(category == 2){
                mSticker.addSticker(loadBitmap(click.imageRes));
            }else if(category == 3){
                mSticker.addSticker(loadBitmap(click.imageRes));
            }else if(category == 4){
                // Category 4 replaces the room image instead of adding a sticker, so background
                // picks never pile up on the sticker view.
                mRoomImg.setImageResource(click.imageRes);
            }
            selectedResId = click.imageRes;
            if(category < isRoomAdorned.length && !isRoomAdorned[category]){
                isRoomAdorned[category] = true;
                // Five categories × 20 = 100, so the first pick in the fifth distinct category
                // fills the bar and enables the button. Further picks in a category already used
                // add nothing.
                int progress = mProgressView.getProgress() + 20;
                if (progress >= 100) {
                    progress = 100;
                    nextButton.setEnabled(true);
                    // A fully transparent colour clears any visible tint on the button.
                    nextButton.setColorFilter(Color.TRANSPARENT);
                }
                mProgressView.setProgress(progress);
            }
        }else if(parent == mTabRv && position != RecyclerView.NO_POSITION){
            List<Chapter3_6.ItemData> items = mRoomAdapter.getItems();
            int n = items.size();
            for (int i = 0; i < n; i++) {
                Chapter3_6.ItemData itemData = items.get(i);
                if (i == position) {
                    itemData.selected = true;
                } else {
                    itemData.selected = false;
                }
            }
            mRoomAdapter.notifyDataSetChanged();
            // Clears and refills the goods list with the stored objects for this tab. A previously
            // selected item in that category shows its highlight again.
            mGoodsAdapter.clear();
            mGoodsAdapter.addItems(mItemMap.get(position));
            mGoodsAdapter.notifyDataSetChanged();
            // Updated after the swap, so later goods clicks act on the category now shown.
            category = position;
        }
    }

    private Bitmap loadBitmap(@DrawableRes int res){
        try{
            // Any exception during decoding is caught and turned into a null return, which is then
            // passed to addSticker.
            return BitmapFactory.decodeResource(getResources(),res);
        }catch (Exception e){
            return null;
        }
    }
    //房间
    static class RoomHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private BottomClickListener mListener;
        private AppCompatImageView mIcon;

        RoomHolder(View rootView) {
            super(rootView);
            rootView.setOnClickListener(this);
            mIcon = rootView.findViewById(R.id.item_chapter3_room_recycler_icon);
            final Context context = rootView.getContext();
            // Vertical padding is half the horizontal, for example 20 px and 10 px.
            int horizontalPadding = DensityUtils.dpToPx(context, 10F);
            int verticalPadding = horizontalPadding / 2;
            mIcon.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }

        void bind(@IntRange(from = 0) int position, Chapter3_6.ItemData item, BottomClickListener listener) {
            if (item != null) {
                if (item.selected) {
                    mIcon.setBackgroundResource(R.drawable.chapter6_9_classify_item_bg);
                } else {
                    mIcon.setBackgroundColor(Color.TRANSPARENT);
                }
                mIcon.setImageResource(classifyIcons[position]);
            }
            // Keeps the first listener it is given. Later binds with a different listener do not
            // replace it.
            if (mListener == null){
                mListener = listener;
            }
        }

        @Override
        public void onClick(View v) {
            BottomClickListener listener = mListener;
            if (listener != null){
                // Passes its parent RecyclerView so onItemClick can tell the two lists apart.
                // getAdapterPosition can be NO_POSITION, which both branches of onItemClick
                // handle.
                listener.onItemClick((RecyclerView) v.getParent(), getAdapterPosition(), getItemId());
            }
        }
    }

    /**
     * Goods cell: the selection highlight goes on a separate background view, so the icon keeps
     * showing the item image.
     */
    static class GoodsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private BottomClickListener mListener;
        private AppCompatImageView mIcon;
        private View mBg;

        GoodsHolder(View rootView) {
            super(rootView);
            rootView.setOnClickListener(this);
            mIcon = rootView.findViewById(R.id.item_chapter3_room_recycler_icon);
            mBg = rootView.findViewById(R.id.item_chapter6_9_goods_bg);
        }
        void bind(Chapter3_6.ItemData item, BottomClickListener listener) {
            if (item != null) {
                mIcon.setImageResource(item.imageRes);
                if(item.selected){
                    mBg.setBackgroundResource(R.drawable.item_chapter3_room_recycler_bg);
                }else{
                    mBg.setBackgroundColor(Color.TRANSPARENT);
                }
            }
            if (mListener == null){
                mListener = listener;
            }
        }

        @Override
        public void onClick(View v) {
            BottomClickListener listener = mListener;
            if (listener != null){
                listener.onItemClick((RecyclerView) v.getParent(), getAdapterPosition(), getItemId());
            }
        }
    }

    /**
     * Tab list adapter. Items are added once in initView and never cleared.
     */
    static class RoomAdapter extends RecyclerView.Adapter<RoomHolder> {

        private List<Chapter3_6.ItemData> items = new ArrayList<>();

        private BottomClickListener mListener;

        @NonNull
        @Override
        public RoomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chapter3_room_recycler, parent, false);
            return new RoomHolder(rootView);
        }

        void addItem(Chapter3_6.ItemData item) {
            items.add(item);
        }

        public List<Chapter3_6.ItemData> getItems() {
            return items;
        }

        @Override
        public void onBindViewHolder(@NonNull RoomHolder holder, int position) {
            // Passes the position as well, because RoomHolder chooses its icon by index rather
            // than from the item.
            holder.bind(position, items.get(position), mListener);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        void setOnItemClickListener(BottomClickListener clickListener) {
            mListener = clickListener;
        }
    }

    /**
     * Goods list adapter. Its contents are replaced on every tab switch through clear and
     * addItems.
     */
    static class GoodsAdapter extends RecyclerView.Adapter<GoodsHolder> {

        private List<Chapter3_6.ItemData> items = new ArrayList<>();

        private BottomClickListener mListener;

        @NonNull
        @Override
        public GoodsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chapter6_9_goods_recycler, parent, false);
            return new GoodsHolder(rootView);
        }

        void clear() {
            items.clear();
        }

        /**
         * Adds the references from the given list, not copies, so selection changes made here also
         * show in mItemMap.
         */
        void addItems(List<Chapter3_6.ItemData> items) {
            this.items.addAll(items);
        }

        public List<Chapter3_6.ItemData> getItems() {
            return items;
        }

        @Override
        public void onBindViewHolder(@NonNull GoodsHolder holder, int position) {
            holder.bind(items.get(position), mListener);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        void setOnItemClickListener(BottomClickListener clickListener) {
            mListener = clickListener;
        }
    }
}
