/*
 * Shows a fullscreen vertical list of chapter icons and lets the player open any chapter up to the
 * stored current one. onCreate sets the adapter and reads ChapterProgressStore into the static
 * currentChapter, which the static holder reads when binding each row. Tapping an enabled icon
 * starts GameActivity with the chapter number and 1, or with -1 twice for the last icon, then
 * finishes this screen.
 */
package com.solnevik.summer.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.solnevik.summer.BaseActivity;
import com.solnevik.summer.GameActivity;
import com.solnevik.summer.R;

import unnamed.ClickHelper;
import unnamed.ChapterProgressStore;

public class ChapterSelectActivity extends BaseActivity {

    /**
     * Rows whose index is at most this value are enabled; it is static so the static holder class
     * can read it.
     */
    static int currentChapter = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_chapter_select);

        findViewById(R.id.back).setOnClickListener(view -> onBackClicked(view));
        RecyclerView buttonList = findViewById(R.id.act_chapter_select_list);
        buttonList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ChapterAdapter adapter = new ChapterAdapter(this);
        buttonList.setAdapter(adapter);
        // Read after setAdapter, but rows are bound during layout after onCreate returns, so they
        // see this value.
        currentChapter = ChapterProgressStore.getInstance().getCurrentChapter();
    }

    private void onBackClicked(View view) {
        ClickHelper.animateClick(view);
        finish();
    }


    static class ChapterAdapter extends RecyclerView.Adapter {

        private Context context;


        /**
         * Seven rows; the last one is always enabled and starts the game with -1 arguments.
         */
        private final int[] chapterIcons = {
                R.drawable.chapter1_title,
                R.drawable.chapter2_title_on,
                R.drawable.chapter3_title_on,
                R.drawable.chapters_4_title,
                R.drawable.chapters_5_title,
                R.drawable.chapters_6_title,
                R.drawable.chapter_wait
        };

        ChapterAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            bindItemHolder((ChapterItemHolder) viewHolder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }


        @NonNull
        public ChapterItemHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            // inflate view
            View view = LayoutInflater.from(context).inflate(R.layout.item_act_chapter_select_list, parent, false);
            return new ChapterItemHolder(view);
        }

        public void bindItemHolder(@NonNull ChapterItemHolder holder, int position) {
            // Only the final row gets isLast, so bindIcon always enables it.
            holder.bindIcon(chapterIcons[position], position, position == chapterIcons.length - 1);
        }

        @Override
        public int getItemCount() {
            return chapterIcons.length;
        }
    }

    static class ChapterItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AppCompatImageView icon;

        public ChapterItemHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_act_chapter_select_list_icon);
            icon.setOnClickListener(this);
        }


        public void bindIcon(int iconRes, int position, boolean isLast) {

            if (isLast) {
                icon.setSelected(true);
                icon.setAlpha(1f);
            } else {
                // Same as position <= currentChapter; with currentChapter 2, rows 0 to 2 show at
                // full alpha and rows 3 to 5 are dimmed to 0.6.
                final boolean selected = currentChapter + 1 >= position + 1;
                final float alpha = selected ? 1f : 0.6f;
                icon.setSelected(selected);
                icon.setAlpha(alpha);
            }
            icon.setImageResource(iconRes);
        }

        @Override
        public void onClick(View v) {
            // The selected state set in bindIcon acts as the enabled flag, so dimmed icons ignore
            // taps.
            if (!v.isSelected()) return;
            int adapterPosition = getAdapterPosition();
            // Rows 0 to 5 become chapters 1 to 6, each started with 1 as the second argument.
            if (adapterPosition < 6) {
                GameActivity.start(v.getContext(), adapterPosition + 1, 1);
            } else {
                GameActivity.start(v.getContext(), -1, -1);
            }
            // Finishes only when the icon's context is the hosting Activity.
            if (v.getContext() instanceof Activity) {
                ((Activity) v.getContext()).finish();
            }
        }
    }
}
