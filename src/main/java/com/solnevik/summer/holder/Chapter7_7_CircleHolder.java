/*
 * View holder for one circle post. It shows the post's title image and turns each name in its like
 * list into a text label, highlighting the like icon when the list contains "summer". Taps on the
 * like icon go to the item's listener with the item, the view and the position. rebind simply
 * binds again.
 */
package com.solnevik.summer.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.summer.R;
import com.solnevik.summer.widget.rv.adapter.NewRecyclerViewHolder;

import java.util.List;

import unnamed.CircleData;
import unnamed.ScreenUtils;

public class Chapter7_7_CircleHolder extends NewRecyclerViewHolder implements View.OnClickListener {
    ImageView titleImage;
    ImageView zanImage;
    LinearLayout zanList;

    public Chapter7_7_CircleHolder(View itemView, Context context) {
        super(itemView, context);
    }

    @Override
    public void findViews(View root) {
        titleImage = findView(R.id.item_7_7_friend_circle_title_iv);
        zanImage = findView(R.id.item_7_7_friend_circle_zan_iv);
        zanImage.setOnClickListener(this);
        zanList = findView(R.id.item_7_7_friend_circle_zan_list);
    }

    @Override
    public void bindData() {
        // Items whose data is not CircleData are not bound, so the views keep whatever they last
        // showed.
        if(getItem().getData() instanceof CircleData){
            CircleData data = (CircleData) getItem().getData();
            titleImage.setImageResource(data.getTitleImage());
            // Holders are reused, so the labels and the icon are reset before each bind to clear
            // anything left from an earlier item.
            zanList.removeAllViews();
            zanImage.setImageResource(R.drawable.chapter7_7_circile_zan_n);
            List<String> zanName = data.getZanNames();
            // A null name list leaves the label list empty and the icon in its default state.
            if(zanName!=null){
                if(zanName.contains("summer")){
                    zanImage.setImageResource(R.drawable.chapter7_7_circile_zan_s);
                }
                for(String name:zanName){
                    // One label per name, 18sp with 5dp of left and right padding, added in list
                    // order.
                    TextView textView = new TextView(getContext());
                    textView.setText(name);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                    textView.setPadding(ScreenUtils.dp2px(getContext(),5),0,ScreenUtils.dp2px(getContext(),5),0);
                    textView.setTextColor(0xFF3C4595);
                    zanList.addView(textView);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v == zanImage){
            getItem().getListener().onItemClick(getItem(),v,getItemPosition());
        }
    }

    @Override
    public void rebind() {
        bindData();
    }

    @Override
    public void onRecycle() {

    }
}
