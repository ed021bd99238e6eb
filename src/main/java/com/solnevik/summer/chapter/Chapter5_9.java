/*
 * Runs a dress-up screen with two panels. On the main panel, four part tabs load icon arrays into
 * the bottom list, and each list tap puts the matching change drawable on the person. The tabs
 * unlock in the order YF, KZ, XZ, Mz, and the first pick in each moves the progress to 25, 50, 75
 * and then 100. At 100 the share and next images unlock, and next slides in the edit panel. There,
 * capture plays a flash, while share and save copy pictureLayout and hand the copy to
 * BitmapUtils.saveBitmap on a worker thread; SaveHandler reports the result.
 */
package com.solnevik.summer.chapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solnevik.summer.MainActivity;
import com.solnevik.summer.R;
import com.solnevik.summer.adapter.Chapter5_9_BottomAdapter;
import com.solnevik.summer.chapter.widget.TaskProgress;

import java.io.File;

import unnamed.BitmapUtils;
import unnamed.BottomClickListener;
import unnamed.PermissionUtils;
import unnamed.ShareUtils;
import unnamed.AudioPlayer;

public class Chapter5_9 extends BaseChapterView implements BottomClickListener,
		View.OnClickListener {

	enum PartType {
		YF, KZ, XZ, Mz;
	}

	/**
	 * Picks which drawable array onItemClick indexes; it starts at YF to match the clothes icons
	 * the adapter gets in initViews.
	 */
	private PartType partType = PartType.YF;// 当前选中的类型
	private ImageView yfBtn;
	private ImageView kzBtn;
	private ImageView xzBtn;
	private ImageView mzBtn;

	/**
	 * Each holds -1 until the first pick for its part, then the chosen drawable id; -1 gates both
	 * tab unlocking in onClick and the one-time progress step in onItemClick.
	 */
	private int selectedYf = -1;
	private int selectedKz = -1;
	private int selectedXz = -1;
	private int selectedMz = -1;

	private RecyclerView bottomRecycler;
	private Chapter5_9_BottomAdapter bottomAdapter;
	/**
	 * Starts at the same drawable as the last yfPreviewDrawables entry, the one paired with the
	 * clothes_no icon.
	 */
	private int currentYfDrawable = R.drawable.chapter5_10_ori;

	private ImageView personHead;
	private ImageView personYf;
	private ImageView personKz;
	private ImageView personXz;

	private ImageView shareIv;
	private ImageView shareTop;
	private ImageView nextIv;
	private ImageView nextTop;
	private TaskProgress progress;
	/**
	 * Set only after a hat is picked; the shareIv and nextIv branches of onClick do nothing until
	 * then.
	 */
	private boolean shareUnlocked = false;

	private LinearLayout mainLayout;
	private LinearLayout editLayout;
	private ImageView editYf;
	private ImageView backBtn;
	private ImageView captureBtn;// 截屏按钮
	private ImageView shareBtn;
	private ImageView saveBtn;
	private ImageView nextBtn;

	private ImageView photoBorder;
	private ImageView photoMask;
	// 图片编辑的父容器,主要是用来进行截图的
	private RelativeLayout pictureLayout;

	/**
	 * Index i here lines up with yfChangeDrawables[i] and yfPreviewDrawables[i], so all three
	 * arrays must keep the same length (8) and order; the last icon maps to the original outfit.
	 */
	private int[] clothesDrawables = new int[] {
			R.drawable.chapter5_9_clothes1,
			R.drawable.chapter5_9_clothes2,
			R.drawable.chapter5_9_clothes3,
			R.drawable.chapter5_9_clothes4,
			R.drawable.chapter5_9_clothes5,
			R.drawable.chapter5_9_clothes6,
			R.drawable.chapter5_9_clothes7,
			R.drawable.chapter5_9_clothes_no };

	// 衣服的选中后,显示到人物身上的图片
	private int[] yfChangeDrawables = new int[] {
			R.drawable.chapter5_9_yf_change_1,
			R.drawable.chapter5_9_yf_change_2,
			R.drawable.chapter5_9_yf_change_3,
			R.drawable.chapter5_9_yf_change_4,
			R.drawable.chapter5_9_yf_change_5,
			R.drawable.chapter5_9_yf_change_6,
			R.drawable.chapter5_9_yf_change_7, R.drawable.chapter5_9_yf_ori };

	// 衣服列表对应的衣服的大图片
	private int[] yfPreviewDrawables = new int[] { R.drawable.chapter5_10_1,
			R.drawable.chapter5_10_2, R.drawable.chapter5_10_3,
			R.drawable.chapter5_10_4, R.drawable.chapter5_10_5,
			R.drawable.chapter5_10_6, R.drawable.chapter5_10_7,
			R.drawable.chapter5_10_ori };

	/**
	 * Six entries, aligned index by index with pantsChangeDrawables; the last icon restores the
	 * original pants.
	 */
	private int[] pantsDrawables = new int[] { R.drawable.chapter5_9_kz1,
			R.drawable.chapter5_9_kz2, R.drawable.chapter5_9_kz3,
			R.drawable.chapter5_9_kz4, R.drawable.chapter5_9_kz5,
			R.drawable.chapter5_9_clothes_no };

	private int[] pantsChangeDrawables = new int[] {
			R.drawable.chapter5_9_kz_change_1,
			R.drawable.chapter5_9_kz_change_2,
			R.drawable.chapter5_9_kz_change_3,
			R.drawable.chapter5_9_kz_change_4,
			R.drawable.chapter5_9_kz_change_5, R.drawable.chapter5_9_kz_ori };

	/**
	 * Six entries, aligned with shoesChangeDrawables; the last restores the original shoes.
	 */
	private int[] shoesDrawables = new int[] { R.drawable.chapter5_9_xz1,
			R.drawable.chapter5_9_xz2, R.drawable.chapter5_9_xz3,
			R.drawable.chapter5_9_xz4, R.drawable.chapter5_9_xz5,
			R.drawable.chapter5_9_clothes_no };

	private int[] shoesChangeDrawables = new int[] {
			R.drawable.chapter5_9_xz_change_1,
			R.drawable.chapter5_9_xz_change_2,
			R.drawable.chapter5_9_xz_change_3,
			R.drawable.chapter5_9_xz_change_4,
			R.drawable.chapter5_9_xz_change_5, R.drawable.chapter5_9_xz_ori };
	/**
	 * Four entries, aligned with hatChangeDrawables; hats replace the whole head image, so the
	 * last entry maps to the original head.
	 */
	private int[] hatDrawables = new int[] { R.drawable.chapter5_9_mz1,
			R.drawable.chapter5_9_mz2, R.drawable.chapter5_9_mz3,
			R.drawable.chapter5_9_clothes_no };

	private int[] hatChangeDrawables = new int[] {
			R.drawable.chapter5_9_mz_change_1,
			R.drawable.chapter5_9_mz_change_2,
			R.drawable.chapter5_9_mz_change_3,
			R.drawable.chapter5_9_person_head_ori };

	public Chapter5_9(Context context) {
		this(context, null);
	}

	public Chapter5_9(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.chapter5_9_layout, this);
		// A Handler built with no looper argument binds to the current thread's looper, so save
		// results come back to the thread that built this view.
		saveHandler = new SaveHandler(context);
		yfBtn = findViewById(R.id.chapter5_9_yf);
		yfBtn.setOnClickListener(this);
		kzBtn = findViewById(R.id.chapter5_9_kz);
		kzBtn.setOnClickListener(this);
		xzBtn = findViewById(R.id.chapter5_9_xz);
		xzBtn.setOnClickListener(this);
		mzBtn = findViewById(R.id.chapter5_9_mz);
		mzBtn.setOnClickListener(this);

		// 添加到人物的步骤中
		personKz = findViewById(R.id.chapter5_9_person_ori_kz);
		personHead = findViewById(R.id.chapter5_9_person_ori_head);
		personYf = findViewById(R.id.chapter5_9_person_ori_yf);
		personXz = findViewById(R.id.chapter5_9_person_ori_xz);

		progress = findViewById(R.id.chapter5_9_progress);
		progress.setProgressColor(0xFFFF9371);
		progress.setStrokeColor(0xFFFF9371);

		shareIv = findViewById(R.id.chapter5_9_share_iv);
		shareIv.setOnClickListener(this);
		shareTop = findViewById(R.id.chapter5_9_share_top);
		shareTop.setOnClickListener(this);
		nextIv = findViewById(R.id.chapter5_9_next_iv);
		nextIv.setOnClickListener(this);
		nextTop = findViewById(R.id.chapter5_9_next_top);
		nextTop.setOnClickListener(this);

		bottomRecycler = findViewById(R.id.chapter_5_9_bottom_recycle);
		// This class is passed in as the listener, so list taps reach onItemClick with the tapped
		// position.
		bottomAdapter = new Chapter5_9_BottomAdapter(getContext(),
				clothesDrawables, this);
		bottomRecycler.setAdapter(bottomAdapter);

		mainLayout = findViewById(R.id.chapter_5_9_root_layout);
		editLayout = findViewById(R.id.chapter5_10_root_layout);

		editYf = findViewById(R.id.chapter5_10_yf);
		backBtn = findViewById(R.id.chapter5_10_back);
		backBtn.setOnClickListener(this);
		captureBtn = findViewById(R.id.chapter5_10_capture);
		captureBtn.setOnClickListener(this);
		shareBtn = findViewById(R.id.chapter5_10_share);
		shareBtn.setOnClickListener(this);
		saveBtn = findViewById(R.id.chapter5_10_save);
		saveBtn.setOnClickListener(this);
		nextBtn = findViewById(R.id.chapter5_10_next);
		nextBtn.setOnClickListener(this);

		photoBorder = findViewById(R.id.chapter5_10_photo_border_iv);
		photoMask = findViewById(R.id.chapter5_10_photo_mb);

		pictureLayout = findViewById(R.id.chapter5_10_picture_layout);
	}

	@Override
	public void onShown() {
		try {
			playBgm("music5.mp3", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 底部的选择按钮的点击
	 * 
	 * @param parent
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick(RecyclerView parent, int position, long id) {
		// A tap before the list has laid out a tab's new icons gives NO_POSITION and picks nothing.
		if (position == RecyclerView.NO_POSITION) {
			return;
		}
		// position indexes the current tab's change array; it stays in range only because onClick
		// always switches partType and the adapter icons together.
		switch (partType) {
		case YF:
			// Only the first pick of a part unlocks the next tab's icon and sets the progress; a
			// second shirt pick, for example, leaves the progress at 25 and only swaps the image.
			if (selectedYf == -1) {// 第一次,衣服
				kzBtn.setImageResource(R.drawable.chapter5_9_right_kz_s);
				progress.setProgress(25);
			}
			selectedYf = yfChangeDrawables[position];
			// The preview image also goes to the edit panel, so the photo shows the chosen top.
			currentYfDrawable = yfPreviewDrawables[position];
			editYf.setImageResource(currentYfDrawable);
			personYf.setImageResource(selectedYf);
			break;
		case KZ:
			if (selectedKz == -1) {
				xzBtn.setImageResource(R.drawable.chapter5_9_right_xz_s);
				progress.setProgress(50);
			}
			selectedKz = pantsChangeDrawables[position];
			personKz.setImageResource(selectedKz);
			break;
		case XZ:
			if (selectedXz == -1) {
				mzBtn.setImageResource(R.drawable.chapter5_9_right_mz_s);
				progress.setProgress(75);

			}
			selectedXz = shoesChangeDrawables[position];
			personXz.setImageResource(selectedXz);
			break;
		case Mz:
			if (selectedMz == -1) {
				progress.setProgress(100);
				// Hides the two cover images over the share and next buttons; onClick has no
				// branch for them, so taps on them were ignored until now.
				shareTop.setVisibility(View.GONE);
				nextTop.setVisibility(View.GONE);
				shareUnlocked = true;
			}
			// Hat drawables replace the head image itself, so the last entry puts back the
			// original head.
			selectedMz = hatChangeDrawables[position];
			personHead.setImageResource(selectedMz);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Branches compare views by identity. A tab only responds once the part before it has a
		// pick, so with nothing chosen only yfBtn changes the list.
		if (v == yfBtn) {
			partType = PartType.YF;
			bottomAdapter.setIcons(clothesDrawables);
		} else if (v == kzBtn && selectedYf != -1) {
			partType = PartType.KZ;
			bottomAdapter.setIcons(pantsDrawables);
		} else if (v == xzBtn && selectedKz != -1) {
			partType = PartType.XZ;
			bottomAdapter.setIcons(shoesDrawables);
		} else if (v == mzBtn && selectedXz != -1) {
			partType = PartType.Mz;
			bottomAdapter.setIcons(hatDrawables);
		} else if (v == shareIv && shareUnlocked) {
			// On the main panel, share only shows a toast; real sharing goes through shareBtn on
			// the edit panel.
			Toast.makeText(getContext(), "share", Toast.LENGTH_SHORT).show();
		} else if (v == nextIv && shareUnlocked) {
			showEditPanel();
		} else if (v == backBtn) {
			showMainPanel();
		} else if (v == captureBtn) {
			playCaptureFlash();
		} else if (v == shareBtn) {
			// Without MainActivity.PERMISSIONS nothing is captured; a toast is the only response.
			if (hasRequiredPermissions()) {
				captureAndSave(true);
			} else {
				Toast.makeText(getContext(), "\u9700\u8981\u5b58\u50a8\u6743\u9650\uff0c\u624d\u80fd\u6267\u884c\u5206\u4eab\u64cd\u4f5c\u54e6!",
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == saveBtn) {
			if (hasRequiredPermissions()) {
				captureAndSave(false);
			} else {
				Toast.makeText(getContext(), "\u9700\u8981\u5b58\u50a8\u6743\u9650\uff0c\u624d\u80fd\u6267\u884c\u4fdd\u5b58\u64cd\u4f5c\u54e6!",
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == nextBtn) {
			runTransition();
		}

	}

	/**
	 * The check runs on every share or save click, so permissions granted later take effect
	 * without rebuilding the view.
	 */
	private boolean hasRequiredPermissions() {
		return PermissionUtils.hasPermissions(getContext(), MainActivity.PERMISSIONS);
	}

	private SaveHandler saveHandler;

	/**
	 * The drawing cache is copied, and the cache turned off again, on the calling thread, so each
	 * save writes and frees its own copy. The file write runs on a new thread, and its result goes
	 * to saveHandler with what = 1 on success and 0 on failure, plus the share flag in obj.
	 */
	private void captureAndSave(final boolean share) {
		pictureLayout.setDrawingCacheEnabled(true);
		Bitmap cache = pictureLayout.getDrawingCache();
		// getDrawingCache can return null, for example for a zero-size layout; a null bitmap is
		// then passed on to saveBitmap.
		final Bitmap bitmap = cache == null ? null : cache.copy(Bitmap.Config.ARGB_8888, false);
		pictureLayout.setDrawingCacheEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean success = BitmapUtils.saveBitmap(
						getContext(), bitmap);
				// 释放内存
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				// 发送处理消息
				Message msg = new Message();
				// The boxed boolean is cast back in SaveHandler.handleMessage, so obj must always
				// be a Boolean here.
				msg.obj = share;
				msg.what = success ? 1 : 0;
				saveHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * SaveHandler shares this fixed path after a successful save, so sharing depends on the file
	 * found there.
	 */
	private static String getImageSavePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "Summer" + File.separator + "temp.jpg";
	}

	private void playCaptureFlash() {
		// A failed sound is only logged, so the flash and the button swap still run.
		try {
			AudioPlayer.getInstance().playSound(getContext(), "camera.mp3");
		} catch (Exception e) {
			e.printStackTrace();
		}
		photoMask.setVisibility(VISIBLE);
		// The mask fades in and out over 1000 ms; the delayed task fires as it ends and hides it.
		ObjectAnimator maskAnim = ObjectAnimator.ofFloat(photoMask, "alpha",
				0, 1, 0).setDuration(1000);
		maskAnim.start();
		postDelayed(new Runnable() {
			@Override
			public void run() {
				photoMask.setVisibility(GONE);
				// After a capture only save and next are offered. INVISIBLE keeps the share and
				// capture buttons' space, so the layout does not shift.
				photoBorder.setVisibility(VISIBLE);
				photoBorder.animate().alpha(1f).setDuration(200).start();
				saveBtn.setVisibility(VISIBLE);
				nextBtn.setVisibility(VISIBLE);
				shareBtn.setVisibility(INVISIBLE);
				captureBtn.setVisibility(INVISIBLE);
			}
		}, 1000);

	}

	private void showEditPanel() {
		editLayout.setVisibility(VISIBLE);
		// Both panels slide by the main panel's width over 500 ms; with a width of 1080, the main
		// panel moves from 0 to -1080 and the edit panel from 1080 to 0.
		float displacement = mainLayout.getWidth();
		ObjectAnimator out = ObjectAnimator.ofFloat(mainLayout, "translationX",
				0, -displacement).setDuration(500);
		out.start();
		ObjectAnimator in = ObjectAnimator.ofFloat(editLayout, "translationX",
				displacement, 0).setDuration(500);
		in.start();
		postDelayed(new Runnable() {

			@Override
			public void run() {
				mainLayout.setVisibility(GONE);
				editLayout.setVisibility(VISIBLE);
			}
		}, 500);

	}

	private void showMainPanel() {
		// This reverses showEditPanel. After the slide, the edit panel's buttons go back to their
		// pre-capture state, so the next visit starts with capture and share again.
		mainLayout.setVisibility(VISIBLE);
		float displacement = mainLayout.getWidth();
		ObjectAnimator out = ObjectAnimator.ofFloat(editLayout, "translationX",
				0, displacement).setDuration(500);
		out.start();
		ObjectAnimator in = ObjectAnimator.ofFloat(mainLayout, "translationX",
				-displacement, 0).setDuration(500);
		in.start();
		postDelayed(new Runnable() {

			@Override
			public void run() {
				mainLayout.setVisibility(VISIBLE);
				captureBtn.setVisibility(VISIBLE);
				shareBtn.setVisibility(VISIBLE);
				photoBorder.setVisibility(GONE);
				photoMask.setVisibility(GONE);
				saveBtn.setVisibility(INVISIBLE);
				editLayout.setVisibility(GONE);
				nextBtn.setVisibility(INVISIBLE);
			}
		}, 500);

	}

	/**
	 * A static nested class, so it keeps no reference to the outer view, only the context. Sharing
	 * happens only when share is true and what is 1; any other case shows a toast chosen by what,
	 * so a failed share shows the failure toast.
	 */
	static class SaveHandler extends Handler {
		private Context context;

		public SaveHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			boolean share = (boolean) msg.obj;
			int done = msg.what;
			if (share && done == 1) {// 成功分享
				ShareUtils.shareImage(context, getImageSavePath());
			} else {
				Toast.makeText(context, done == 0 ? "\u56fe\u7247\u4fdd\u5b58\u5931\u8d25" : "\u56fe\u7247\u4fdd\u5b58\u6210\u529f",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
