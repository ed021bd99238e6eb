/*
 * Runs a room dress-up step. A row of six category icons decides which list of furniture images
 * fills a second row. Tapping an image applies it to the room in one of three ways: as the room
 * picture, as a tagged sticker that replaces the previous one of its kind, or as an extra sticker.
 * Both rows send taps to onItemClick, which tells them apart by the RecyclerView they came from
 * and keeps categoryIndex, lastItemRes and the per-category stepDone flags in step. The first
 * image applied in each category adds 17 to the progress bar, and the next button is enabled only
 * once the bar reaches 100.
 */
package com.solnevik.summer.chapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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

import unnamed.BottomClickListener;

/**
 * 第三章房间换装
 *
 */

public class Chapter3_6 extends BaseChapterView implements BottomClickListener {
    //    一级菜单
    private static final int[] categoryIcons = {
            R.drawable.chapter3_room_classify_root,
            R.drawable.chapter3_room_classify_cl,
            R.drawable.chapter3_room_classify_bed,
            R.drawable.chapter3_room_classify_gz,
            R.drawable.chapter3_room_classify_desk,
            R.drawable.chapter3_room_classify_qh};

    /**
     * Highlighted versions of categoryIcons. CategoryHolder.bind picks from one array or the other
     * by the same index, so both need the same length and order.
     */
    private static final int[] categorySelectedIcons = {
            R.drawable.chapter3_room_classify_rooted,
            R.drawable.chapter3_room_classify_cled,
            R.drawable.chapter3_room_classify_beded,
            R.drawable.chapter3_room_classify_gzed,
            R.drawable.chapter3_room_classify_desked,
            R.drawable.chapter3_room_classify_qhed};

//    二级菜单
private static final int[] rootIcons = {
        R.drawable.chapter3_room_root_1,
        R.drawable.chapter3_room_root_2,
        R.drawable.chapter3_room_root_3,
        R.drawable.chapter3_room_root_4,
        R.drawable.chapter3_room_root_5,
        R.drawable.chapter3_room_root_6,
        R.drawable.chapter3_room_root_7,
        R.drawable.chapter3_room_root_8

};

    /**
     * Category 1 images. onItemClick applies them under the TAG_CURTAIN sticker tag, so a new pick
     * replaces the one on screen instead of adding another.
     */
    private static final int[] curtainIcons = {
            R.drawable.chapter3_room_cl,
            R.drawable.chapter3_room_cl1,
            R.drawable.chapter3_room_cl2,
            R.drawable.chapter3_room_cl3,
            R.drawable.chapter3_room_cl4

    };

    /**
     * Category 2 images, applied under the TAG_BED sticker tag in the same replace-one way as
     * curtains.
     */
    private static final int[] bedIcons = {
            R.drawable.chapter3_room_bed_1_1,
            R.drawable.chapter3_room_bed_1_2,
            R.drawable.chapter3_room_bed_2_1,
            R.drawable.chapter3_room_bed_2_2,

            R.drawable.chapter3_room_bed_3_1,
            R.drawable.chapter3_room_bed_3_2,
            R.drawable.chapter3_room_bed_4,
            R.drawable.chapter3_room_bed_5,
            R.drawable.chapter3_room_bed_6,


    };

    /**
     * Category 3 images. Each pick goes through addSticker, so every applied shelf image adds a
     * new sticker.
     */
    private static final int[] shelfIcons = {
            R.drawable.chapter3_room_bshelf_1,
            R.drawable.chapter3_room_bshelf_2,
            R.drawable.chapter3_room_ctg_1_1,
            R.drawable.chapter3_room_ctg_1_2,
            R.drawable.chapter3_room_cwg_1,
            R.drawable.chapter3_room_cwg_2,
            R.drawable.chapter3_room_yg_1,
            R.drawable.chapter3_room_yg_2,
            R.drawable.chapter3_room_yg_3,
            R.drawable.chapter3_room_yg_4,
            R.drawable.chapter3_room_yj_1,
            R.drawable.chapter3_room_yj_2,
            R.drawable.chapter3_room_yj_3,
            R.drawable.chapter3_room_yj_4,
            R.drawable.chapter3_room_szt_1,
            R.drawable.chapter3_room_szt_2,
            R.drawable.chapter3_room_szt_3,
            R.drawable.chapter3_room_szt_4,
            R.drawable.chapter3_room_zwj_1,
            R.drawable.chapter3_room_zwj_2
    };

    /**
     * Category 4 images, also added as separate stickers each time one is applied.
     */
    private static final int[] deskIcons = {
            R.drawable.chapter3_room_bdesk_1,
            R.drawable.chapter3_room_bdesk_2,
            R.drawable.chapter3_room_bdesk_3,
            R.drawable.chapter3_room_ctg_2,
            R.drawable.chapter3_room_ctg_3,
            R.drawable.chapter3_room_desk
    };

    /**
     * Category 5 images, stacked as separate stickers in the same way as shelves and desks.
     */
    private static final int[] decorIcons = {
            R.drawable.chapter3_room_qh_1,
            R.drawable.chapter3_room_qh_2,
            R.drawable.chapter3_room_qh_3,
            R.drawable.chapter3_room_qh_4,
            R.drawable.chapter3_room_qh_5,
            R.drawable.chapter3_room_fan,
            R.drawable.chapter3_room_guitar,
            R.drawable.chapter3_room_lgiht_3,
            R.drawable.chapter3_room_light,
            R.drawable.chapter3_room_light_1,
            R.drawable.chapter3_room_light_2,
            R.drawable.chapter3_room_lt_1,
            R.drawable.chapter3_room_lt_2,
            R.drawable.chapter3_room_lz,
            R.drawable.chapter3_room_mbox,
            R.drawable.chapter3_room_mirr_1,
            R.drawable.chapter3_room_mirr_2,
            R.drawable.chapter3_room_mt_1,
            R.drawable.chapter3_room_mt_2,
            R.drawable.chapter3_room_mt_3,
            R.drawable.chapter3_room_mt_4,
            R.drawable.chapter3_room_mt_5,
            R.drawable.chapter3_room_mt_6,
            R.drawable.chapter3_room_plant,
            R.drawable.chapter3_room_plant_1,
            R.drawable.chapter3_room_plant_2,
            R.drawable.chapter3_room_qs,
            R.drawable.chapter3_room_qs_1,
            R.drawable.chapter3_room_sofa,
            R.drawable.chapter3_room_watch,
            R.drawable.chapter3_room_yww,
            R.drawable.chapter3_room_zss_1,
            R.drawable.chapter3_room_zss_2,
    };
    /**
     * Advanced in steps of 17 by onItemClick; reaching 100 unlocks the next button.
     */
    private TaskProgress taskProgress;
    /**
     * Shows a category 0 image directly as its image resource, not as a sticker.
     */
    private AppCompatImageView roomImage;
    /**
     * Holds the applied images of categories 1 to 5, layered over the room image.
     */
    private StickerView sticker;
    /**
     * onItemClick compares the clicked row's parent against this exact reference to recognise a
     * category tap.
     */
    private RecyclerView categoryList;
    /**
     * Its contents are swapped whenever a category is picked.
     */
    private RecyclerView itemList;

    private CategoryAdapter categoryAdapter;
    private ItemAdapter itemAdapter;

    /**
     * Built once in init with keys 0 to 5. The lists hold the same ItemData objects that the item
     * adapter shows, so a selection highlight set in one category is still there when that
     * category is opened again.
     */
    private SparseArray<List<ItemData>> itemsByCategory;

    /**
     * The category whose items itemList currently shows, 0 to 5. onItemClick uses it to choose how
     * an image is applied and which stepDone slot to set.
     */
    private int categoryIndex = 0;

    /**
     * Resource of the last applied image in any category. It starts at 0, which no Android
     * resource id equals, so the first tap always applies.
     */
    private int lastItemRes;

    public Chapter3_6(Context context) {
        super(context);
        init(context);
    }

    public Chapter3_6(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Order matters here: the per-category lists are built first so itemAdapter can take category
     * 0 at once, and the layout is inflated before any findViewById.
     */
    private void init(Context context) {
        // Six categories give keys 0 to 5, which match the six branches in createItems.
        int count = categoryIcons.length;
        itemsByCategory = new SparseArray<>(count);
        for (int i = 0; i < count; ++i) {
            itemsByCategory.put(i, createItems(i));
        }

        LayoutInflater.from(context).inflate(R.layout.chapter3_6_layout, this);

        taskProgress = findViewById(R.id.chapter3_6_progress);
        roomImage = findViewById(R.id.chapter3_6_room_img);
        sticker = findViewById(R.id.chapter3_6_sticker);
        categoryList = findViewById(R.id.chapter3_bottom_tab);
        itemList = findViewById(R.id.chapter3_bottom_tab2);

        taskProgress.setProgressColor(0xFFFF9979);

        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        categoryAdapter = new CategoryAdapter();
        categoryAdapter.setOnItemClickListener(this);
        // Category entries carry only the selected flag, because their icons come from the static
        // arrays by position. Entry 0 starts highlighted to match the initial categoryIndex.
        for (int i = 0; i < count; ++i) {
            ItemData itemData = new ItemData();
            if (i == 0) {
                itemData.selected = true;
            }
            categoryAdapter.addItem(itemData);
        }
        categoryList.setLayoutManager(categoryLayoutManager);
        categoryList.setAdapter(categoryAdapter);

        LinearLayoutManager itemLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        itemAdapter = new ItemAdapter();
        itemAdapter.setOnItemClickListener(this);
        // The item row starts on category 0, matching the highlighted first category.
        itemAdapter.addAll(itemsByCategory.get(0));
        itemList.setLayoutManager(itemLayoutManager);
        itemList.setAdapter(itemAdapter);

        nextButton = findViewById(R.id.chapter3_6_next);
        // Stays disabled until all six categories have each applied an image once.
        nextButton.setEnabled(false);
        bindNextButton();
    }

    @Override
    public void onShown() {
        // A failure to start the music is printed and swallowed, so the view still shows without
        // sound.
        try {
            playBgm("chapter3_bg.mp3", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps each resource id of the chosen array in a new ItemData with selected false. Indexes 0
     * to 5 map to the root, curtain, bed, shelf, desk and decor arrays; any other index returns
     * null.
     */
    private List<ItemData> createItems(int categoryIndex) {
        if (categoryIndex == 0) {
            List<ItemData> items = new ArrayList<>(rootIcons.length);
            for (int i = 0, size = rootIcons.length; i < size; ++i) {
                ItemData itemData = new ItemData();
                itemData.imageRes = rootIcons[i];
                items.add(itemData);
            }
            return items;
        }

        if (categoryIndex == 1) {
            List<ItemData> items = new ArrayList<>(curtainIcons.length);
            for (int i = 0, size = curtainIcons.length; i < size; ++i) {
                ItemData itemData = new ItemData();
                itemData.imageRes = curtainIcons[i];
                items.add(itemData);
            }
            return items;
        }

        if (categoryIndex == 2) {
            List<ItemData> items = new ArrayList<>(bedIcons.length);
            for (int i = 0, size = bedIcons.length; i < size; ++i) {
                ItemData itemData = new ItemData();
                itemData.imageRes = bedIcons[i];
                items.add(itemData);
            }
            return items;
        }

        if (categoryIndex == 3) {
            List<ItemData> items = new ArrayList<>(shelfIcons.length);
            for (int i = 0, size = shelfIcons.length; i < size; ++i) {
                ItemData itemData = new ItemData();
                itemData.imageRes = shelfIcons[i];
                items.add(itemData);
            }
            return items;
        }

        if (categoryIndex == 4) {
            List<ItemData> items = new ArrayList<>(deskIcons.length);
            for (int i = 0, size = deskIcons.length; i < size; ++i) {
                ItemData itemData = new ItemData();
                itemData.imageRes = deskIcons[i];
                items.add(itemData);
            }
            return items;
        }

        if (categoryIndex == 5) {
            List<ItemData> items = new ArrayList<>(decorIcons.length);
            for (int i = 0, size = decorIcons.length; i < size; ++i) {
                ItemData itemData = new ItemData();
                itemData.imageRes = decorIcons[i];
                items.add(itemData);
            }
            return items;
        }

        return null;
    }

    /**
     * Both lists report here, and parent tells which one. position comes from getAdapterPosition
     * and can be NO_POSITION (-1); in the item branch that clears every highlight and applies
     * nothing, and the category branch ignores it.
     */
    @Override
    public void onItemClick(RecyclerView parent, int position, long itemId) {
        // Only the tapped entry is marked selected. notifyDataSetChanged then rebinds every holder
        // so the background highlight moves.
        if (parent == itemList) {
            List<ItemData> items = itemAdapter.getItems();
            int size = items.size();
            ItemData selectedItemData = null;
            for (int i = 0; i < size; ++i) {
                ItemData data = items.get(i);
                if (i == position) {
                    data.selected = true;
                    selectedItemData = data;
                } else {
                    data.selected = false;
                }
            }
            itemAdapter.notifyDataSetChanged();

            // Stays null when position matched no entry, so nothing is applied.
            if (selectedItemData != null) {
                int res = selectedItemData.imageRes;
                // Tapping the image that was applied last does nothing more: no new sticker and no
                // progress. Picking another image in between resets this, so the same shelf image
                // tapped again later adds a second sticker.
                if (lastItemRes == res) {
                    return;
                }
                // Category 0 changes the room picture itself. Categories 1 and 2 replace a sticker
                // found by its tag, and 3 to 5 stack another sticker on every apply.
                if (categoryIndex == 0) {
                    roomImage.setImageResource(res);

                } else if (categoryIndex == 1) {
                    sticker.updateSticker(loadBitmap(res), "TAG_CURTAIN");
                } else if(categoryIndex ==2){
                    sticker.updateSticker(loadBitmap(res), "TAG_BED");
                }else if (categoryIndex == 3) {
                    sticker.addSticker(loadBitmap(res));
                } else if (categoryIndex == 4) {
                    sticker.addSticker(loadBitmap(res));
                } else if (categoryIndex == 5) {
                    sticker.addSticker(loadBitmap(res));
                }
                // Each category adds progress only once. If the bar starts at 0, five categories
                // give 85 and the sixth gives 102, which is clamped to 100 and enables the next
                // button. The length check keeps categoryIndex inside stepDone.
                if (categoryIndex < stepDone.length && !stepDone[categoryIndex]) {
                    stepDone[categoryIndex] = true;
                    int progress = taskProgress.getProgress();
                    progress += 17;
                    if (progress >= 100) {
                        nextButton.setEnabled(true);
                        nextButton.setColorFilter(Color.TRANSPARENT);
                        progress = 100;
                    }
                    taskProgress.setProgress(progress);
                }
                // Recorded only after an apply, so the early return above compares against what is
                // actually on screen.
                lastItemRes = res;
            }
        } else if (parent == categoryList && position != RecyclerView.NO_POSITION) {
            List<ItemData> items = categoryAdapter.getItems();
            int size = items.size();
            for (int i = 0; i < size; ++i) {
                ItemData data = items.get(i);
                if (i == position) {
                    data.selected = true;
                } else {
                    data.selected = false;
                }
            }
            categoryAdapter.notifyDataSetChanged();

            // clear then addAll copies the stored list's entries into the adapter's own list, so
            // the lists in itemsByCategory are never emptied.
            itemAdapter.clear();
            itemAdapter.addAll(itemsByCategory.get(position));
            itemAdapter.notifyDataSetChanged();

            categoryIndex = position;
        }
    }

    /**
     * Decodes a new Bitmap on every call. Any exception yields null, which is handed to the
     * sticker view as is.
     */
    private Bitmap loadBitmap(int imgRes) {
        try {
            return BitmapFactory.decodeResource(getResources(), imgRes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * One flag per category, indexed by categoryIndex. A set flag means that category has already
     * added its 17 to the progress.
     */
    private final boolean[] stepDone = {false, false, false, false, false, false,};

    /**
     * Holds one ItemData per category, of which only selected is used; the icon drawn for a row
     * comes from the static arrays by its position.
     */
    static class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder> {
        private List<ItemData> items = new ArrayList<>();
        private BottomClickListener listener;

        void addItem(ItemData itemData) {
            items.add(itemData);
        }

        public List<ItemData> getItems() {
            return items;
        }

        @NonNull
        @Override
        public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter3_room_recycler, parent, false);
            return new CategoryHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
            holder.bind(position, items.get(position), listener);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        void setOnItemClickListener(BottomClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * The listener is taken on the first bind and kept through later rebinds, which works because
     * every bind passes the same adapter listener.
     */
    static class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private BottomClickListener listener;
        private AppCompatImageView icon;

        CategoryHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            icon = itemView.findViewById(R.id.item_chapter3_room_recycler_icon);
        }

        /**
         * index picks the icon from categorySelectedIcons or categoryIcons, so it must stay below
         * their length of six.
         */
        void bind(int index, ItemData itemData, BottomClickListener listener) {
            if (itemData != null) {
                icon.setImageResource(itemData.selected ? categorySelectedIcons[index] : categoryIcons[index]);
            }

            if (this.listener == null) {
                this.listener = listener;
            }
        }

        @Override
        public void onClick(View v) {
            // The row view's parent is the RecyclerView itself, which lets onItemClick tell the
            // two lists apart. getItemId is passed along, but onItemClick never reads it.
            if (listener != null) {
                listener.onItemClick((RecyclerView) v.getParent(), getAdapterPosition(), getItemId());
            }
        }
    }

    /**
     * Its list is refilled on every category switch. getItems hands out that live list so
     * onItemClick can flip selected flags in place before notifying.
     */
    static class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        private List<ItemData> items = new ArrayList<>();
        private BottomClickListener listener;

        void clear() {
            items.clear();
        }

        void addAll(List<ItemData> all) {
            items.addAll(all);
        }

        public List<ItemData> getItems() {
            return items;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter3_room_recycler2, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            holder.bind(items.get(position), listener);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        void setOnItemClickListener(BottomClickListener listener) {
            this.listener = listener;
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private BottomClickListener listener;
        private AppCompatImageView icon;

        ItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            icon = itemView.findViewById(R.id.item_chapter3_room_recycler_icon);
        }

        /**
         * Selection shows only as the background: the highlight drawable when selected and
         * transparent otherwise, while the image is always the item's drawable.
         */
        void bind(ItemData itemData, BottomClickListener listener) {
            if (itemData != null) {
                icon.setImageResource(itemData.imageRes);
                if (itemData.selected) {
                    icon.setBackgroundResource(R.drawable.item_chapter3_room_recycler_bg);
                } else {
                    icon.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            if (this.listener == null) {
                this.listener = listener;
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick((RecyclerView) v.getParent(), getAdapterPosition(), getItemId());
            }
        }
    }

    /**
     * Row model shared by both lists. For items, imageRes is the drawable both shown in the row
     * and applied to the room; for categories, only selected matters.
     */
    static class ItemData {
        int imageRes;
        boolean selected = false;
    }
}
