/*
 * Fills one save-slot panel whose view ids are built by formatting a name pattern with the slot
 * index. bindViews must run first, since every other method uses the views it caches. showState
 * stores the SaveData and fills the last-save and suspend-save sections from it. updateGuide reads
 * that stored state, so it depends on showState having run. The showGuideText and showPrompt
 * methods switch between the guide text and the guide button, and dim or restore the data views
 * through setDataDimmed.
 */
package net.lorvivik.ff5cloud;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.mywidget.AutoShrinkMultilineTextView;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvirio.android_googleplay.FFV_GP.R;

import java.util.Calendar;

public class SaveSlotView {

	private Activity activity;
	/**
	 * Fills the %d in every id pattern and picks the branch in each showPrompt method; for index
	 * 0, or any value other than 1 or 2, those calls have no effect.
	 */
	private int slotIndex;

	/**
	 * Set only by showState and read by updateGuide, which fails on null if showState has not run
	 * yet.
	 */
	private SaveData state;

	private LinearLayout layoutRoot;

	private TextView titleText;

	private TextView lastDataTitle;
	private TextView lastDataPlayTimeTitle;
	private TextView lastDataPlayTimeValue;
	private TextView lastDataSaveDateTitle;
	private TextView lastDataSaveDateValue;
	/**
	 * Five player rows per section, looked up by bindViews and indexed 0 to 4 by showState and
	 * setDataDimmed.
	 */
	private TextView[] lastDataPlayerNames = new TextView[5];
	private TextView[] lastDataPlayerLevelTitles = new TextView[5];
	private TextView[] lastDataPlayerLevels = new TextView[5];
	private TextView lastDataNone;

	private TextView suspendDataTitle;
	private TextView suspendDataPlayTimeTitle;
	private TextView suspendDataPlayTimeValue;
	private TextView suspendDataSaveDateTitle;
	private TextView suspendDataSaveDateValue;
	private TextView[] suspendDataPlayerNames = new TextView[5];
	private TextView[] suspendDataPlayerLevelTitles = new TextView[5];
	private TextView[] suspendDataPlayerLevels = new TextView[5];
	private TextView suspendDataNone;

	/**
	 * Each method that sets the guide's visibility leaves at most one of the guide text and the
	 * guide button visible, and the prompt methods may hide both.
	 */
	private AutoShrinkMultilineTextView guideText;
	private Button guideButton;

	public SaveSlotView(Activity activity, int slotIndex) {
		this.activity = activity;
		this.slotIndex = slotIndex;
	}

	/**
	 * Formats idFormat with slotIndex, so "textView%dTitle" becomes "textView1Title" for slot 1,
	 * then resolves that name through Resources.getIdentifier within the activity's current
	 * layout. A missing view is logged and returned as null. The caller's cast of null still
	 * succeeds, so the failure only appears later as a NullPointerException when that field is
	 * used.
	 */
	private View findView(String idFormat) {
		String idString = String.format(idFormat, slotIndex);
		String packageName = this.activity.getPackageName();
		int id = this.activity.getResources().getIdentifier(idString, "id", packageName);
		View result = this.activity.findViewById(id);
		if ( null==result ) {
			Log.e("saveDataView", callerLocation() + ": failed: View [" + idString + "] is not found");
		}
		return result;
	}

	@SuppressLint("NewApi")
	private void setViewDimmed(View view, boolean dimmed) {
		float alpha = dimmed ? 0.5f : 1.0f;
		// View.setAlpha exists only from API level 11, hence the suppressed NewApi lint. On older
		// releases, a zero-length AlphaAnimation with fill-after holds the alpha (0.5 when dimmed,
		// 1.0 otherwise) once the animation ends.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			AlphaAnimation  animation = new AlphaAnimation(alpha,alpha);
			animation.setDuration(0);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		}
		else{
			view.setAlpha(alpha);
		}
	}

	/**
	 * Gives the same alpha to the title, both sections' labels, values, player rows and "none"
	 * labels. layoutRoot, the guide text and the guide button are never dimmed by this class.
	 */
	private void setDataDimmed(boolean dimmed) {
		setViewDimmed(this.titleText, dimmed);
		setViewDimmed(this.lastDataTitle, dimmed);
		setViewDimmed(this.lastDataPlayTimeTitle, dimmed);
		setViewDimmed(this.lastDataPlayTimeValue, dimmed);
		setViewDimmed(this.lastDataSaveDateTitle, dimmed);
		setViewDimmed(this.lastDataSaveDateValue, dimmed);
		for (int i = 0; i < 5; i++) {
			setViewDimmed(this.lastDataPlayerNames[i], dimmed);
			setViewDimmed(this.lastDataPlayerLevelTitles[i], dimmed);
			setViewDimmed(this.lastDataPlayerLevels[i], dimmed);
		}
		setViewDimmed(this.suspendDataTitle, dimmed);
		setViewDimmed(this.suspendDataPlayTimeTitle, dimmed);
		setViewDimmed(this.suspendDataPlayTimeValue, dimmed);
		setViewDimmed(this.suspendDataSaveDateTitle, dimmed);
		setViewDimmed(this.suspendDataSaveDateValue, dimmed);
		for (int i = 0; i < 5; i++) {
			setViewDimmed(this.suspendDataPlayerNames[i], dimmed);
			setViewDimmed(this.suspendDataPlayerLevelTitles[i], dimmed);
			setViewDimmed(this.suspendDataPlayerLevels[i], dimmed);
		}
		setViewDimmed(this.lastDataNone, dimmed);
		setViewDimmed(this.suspendDataNone, dimmed);
	}

	/**
	 * Returns "File.java(line): method()" for the nearest caller frame whose method name has no
	 * '$'. Frame 0 of the new exception is callerLocation itself, so when findView calls it, the
	 * result names findView.
	 */
	private static String callerLocation() {
		StackTraceElement[] stackTrace = new Exception().getStackTrace();
		// 1 はこのメソッドを呼び出したメソッド
		// メソッド名が$を含んでいたら、ひとつ戻る
		int depth = 1;
		while (stackTrace[depth].getMethodName().contains("$")) {
			depth++;
		}
		return stackTrace[depth].getFileName() + "(" + stackTrace[depth].getLineNumber() + ")" + ": " + stackTrace[depth].getMethodName() + "()";
	}

	/**
	 * Caches every view of this slot. It must run after the activity's layout holding these ids is
	 * in place, and before showState, updateGuide or any show method, since all of them use the
	 * fields unchecked.
	 */
	public void bindViews()
	{
		this.layoutRoot = (LinearLayout)findView("layoutView%dRoot");

		this.titleText = (TextView)findView("textView%dTitle");

		this.lastDataTitle = (TextView)findView("textView%dLastDataTitle");
		this.lastDataPlayTimeTitle = (TextView)findView("textView%dLastDataPlayTimeTitle");
		this.lastDataPlayTimeValue = (TextView)findView("textView%dLastDataPlayTimeContent");
		this.lastDataSaveDateTitle = (TextView)findView("textView%dLastDataSaveDateTitle");
		this.lastDataSaveDateValue = (TextView)findView("textView%dLastDataSaveDateContent");
		for (int i = 0; i < 5; i++) {
			// "%%d" survives this first format as a literal "%d". For player 2 the pattern is
			// "textView%dLastDataPlayer2", and findView then fills in the slot index, giving
			// "textView0LastDataPlayer2Name" for slot 0.
			String idFormat = String.format("textView%%dLastDataPlayer%d", i + 1);
			this.lastDataPlayerNames[i] = (TextView)findView(idFormat + "Name");
			this.lastDataPlayerLevelTitles[i] = (TextView)findView(idFormat + "LVTitle");
			this.lastDataPlayerLevels[i] = (TextView)findView(idFormat + "LVContent");
		}
		this.lastDataNone = (TextView)findView("textView%dLastDataNone");

		this.suspendDataTitle = (TextView)findView("textView%dSuspendDataTitle");
		this.suspendDataPlayTimeTitle = (TextView)findView("textView%dSuspendDataPlayTimeTitle");
		this.suspendDataPlayTimeValue = (TextView)findView("textView%dSuspendDataPlayTimeContent");
		this.suspendDataSaveDateTitle = (TextView)findView("textView%dSuspendDataSaveDateTitle");
		this.suspendDataSaveDateValue = (TextView)findView("textView%dSuspendDataSaveDateContent");
		for (int i = 0; i < 5; i++) {
			String idFormat = String.format("textView%%dSuspendDataPlayer%d", i + 1);
			this.suspendDataPlayerNames[i] = (TextView)findView(idFormat + "Name");
			this.suspendDataPlayerLevelTitles[i] = (TextView)findView(idFormat + "LVTitle");
			this.suspendDataPlayerLevels[i] = (TextView)findView(idFormat + "LVContent");
		}
		this.suspendDataNone = (TextView)findView("textView%dSuspendDataNone");

		this.guideText = (AutoShrinkMultilineTextView)findView("textView%dGuideContent");
		this.guideButton = (Button)findView("buttonView%d");
	}

	/**
	 * saveData must not be null, because its slot type is read at once. Every branch rewrites each
	 * value text, row visibility, "none" label and alpha it owns, so a call fully replaces what an
	 * earlier call showed.
	 */
	public void showState(SaveData saveData) {
		this.state = saveData;

		int titleId = 0;
		int slotType = this.state.getSlotType();
		switch (slotType) {
		case 0:
			titleId = R.string.slotTitleGame;
			break;
		case 1:
			titleId = R.string.slotTitleCloud;
			break;
		case 2:
			titleId = R.string.slotTitleBackup;
			break;
		}
		this.titleText.setText(titleId);
		
		// isLoaded decides the whole layout. With slots, both sections are filled and undimmed.
		// Without slots, both are cleared to their "none" labels and dimmed.
		if ( this.state.getSlots().isLoaded()){
			// -------------------------------------
			// 最後のセーブデータを設定する
			// -------------------------------------
			SaveBlock lastSave = this.state.getSlots().getSelectedSlot();
			// A null or invalid selected slot takes the else branch, which blanks the section and
			// shows its "none" label.
			if (null!=lastSave && lastSave.isValid()) {
				// プレイタイム
				long counter = lastSave.getCounter();
				// The counter is read as seconds. 3725 gives 3725/3600 = 1 hour, (3725/60)%60 = 2
				// minutes and 3725%60 = 5 seconds, shown as "1:02:05". Hours do not wrap, so
				// 360000 shows "100:00:00".
				String ptime = String.format("%d:%02d:%02d", counter / 3600, (counter / 60) % 60, counter % 60);
				this.lastDataPlayTimeValue.setText(ptime);

				// セーブ日
				Calendar calendar = lastSave.getCalendar();
				// With no calendar, the date is cleared rather than left over from an earlier
				// call.
				if (null!=calendar) {
					// 日付文字列
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH) + 1;// Calendar.JANUARY は 0
					int day = calendar.get(Calendar.DAY_OF_MONTH);
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int min = calendar.get(Calendar.MINUTE);
					int sec = calendar.get(Calendar.SECOND);
					String dateString = "";
					// Years below 2000 leave the date field blank.
					if (year >= 2000) {
						// %2d pads the hour with a space, not a zero, so hour 9 prints as " 9",
						// while minutes and seconds print as, for example, "05".
						dateString = String.format("%d/%02d/%02d %2d:%02d:%02d", year, month, day, hour, min, sec);
					}
					this.lastDataSaveDateValue.setText(dateString);
				}
				else {
					this.lastDataSaveDateValue.setText("");
				}

				// プレイヤーステータス
				int filledRows = 0;
				// Valid records are packed to the top. If only records 0 and 3 are valid, they
				// fill rows 0 and 1, and the next loop blanks rows 2 to 4 and hides their level
				// titles.
				for (int i = 0; i < 5; i++) {
					SaveRecord record = lastSave.getRecord(i);
					if (null!=record && record.isValid()) {
						this.lastDataPlayerNames[filledRows].setText(record.getName());
						this.lastDataPlayerLevelTitles[filledRows].setVisibility(View.VISIBLE);
						this.lastDataPlayerLevels[filledRows].setText("" + record.getRank());
						filledRows++;
					}
				}
				// Rows past the last valid record are cleared, so values from an earlier showState
				// do not linger.
				for (int i = filledRows; i < 5; i++) {
					this.lastDataPlayerNames[i].setText("");
					this.lastDataPlayerLevelTitles[i].setVisibility(View.GONE);
					this.lastDataPlayerLevels[i].setText("");
				}
				this.lastDataNone.setVisibility(View.GONE);
			}
			else {
				this.lastDataPlayTimeValue.setText("");
				this.lastDataSaveDateValue.setText("");
				for (int i = 0; i < 5; i++) {
					this.lastDataPlayerNames[i].setText("");
					this.lastDataPlayerLevelTitles[i].setVisibility(View.GONE);
					this.lastDataPlayerLevels[i].setText("");
				}
				this.lastDataNone.setVisibility(View.VISIBLE);
			}

			// -------------------------------------
			// 中断セーブデータを設定する
			// -------------------------------------

			SaveBlock suspendSave = saveData.getSlots().getAutoSlot();
			// The suspend section reads the auto slot through saveData, the same object just
			// stored in state. It follows the same packing, time and date rules as the last-save
			// section above.
			if (null!=suspendSave && suspendSave.isValid()) {
				// プレイタイム
				long counter = suspendSave.getCounter();
				String ptime = String.format("%d:%02d:%02d", counter / 3600, (counter / 60) % 60, counter % 60);
				this.suspendDataPlayTimeValue.setText(ptime);

				// セーブ日
				Calendar calendar = suspendSave.getCalendar();
				if (null!=calendar) {
					// 日付文字列
					int year = calendar.get(Calendar.YEAR);
					int month = calendar.get(Calendar.MONTH) + 1;// Calendar.JANUARY は 0
					int day = calendar.get(Calendar.DAY_OF_MONTH);
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int min = calendar.get(Calendar.MINUTE);
					int sec = calendar.get(Calendar.SECOND);
					String dateString = "";
					if (year >= 2000) {
						dateString = String.format("%d/%02d/%02d %2d:%02d:%02d", year, month, day, hour, min, sec);
					}
					this.suspendDataSaveDateValue.setText(dateString);
				}
				else {
					this.suspendDataSaveDateValue.setText("");
				}

				// プレイヤーステータス
				int filledRows = 0;
				for (int i = 0; i < 5; i++) {
					SaveRecord record = suspendSave.getRecord(i);
					if (null!=record && record.isValid()) {
						 this.suspendDataPlayerNames[filledRows].setText(record.getName());
						 this.suspendDataPlayerLevelTitles[filledRows].setVisibility(View.VISIBLE);
						 this.suspendDataPlayerLevels[filledRows].setText("" + record.getRank());
						filledRows++;
					}
				}
				for (int i = filledRows; i < 5; i++) {
					 this.suspendDataPlayerNames[i].setText("");
					 this.suspendDataPlayerLevelTitles[i].setVisibility(View.GONE);
					 this.suspendDataPlayerLevels[i].setText("");
				}
				this.suspendDataNone.setVisibility(View.GONE);
			}
			else {
				this.suspendDataPlayTimeValue.setText("");
				this.suspendDataSaveDateValue.setText("");
				for (int i = 0; i < 5; i++) {
					 this.suspendDataPlayerNames[i].setText("");
					 this.suspendDataPlayerLevelTitles[i].setVisibility(View.GONE);
					 this.suspendDataPlayerLevels[i].setText("");
				}
				this.suspendDataNone.setVisibility(View.VISIBLE);
			}
			setDataDimmed(false);
		}
		else{
			// -- セーブスロットなし
			this.lastDataPlayTimeValue.setText("");
			this.lastDataSaveDateValue.setText("");
			for (int i = 0; i < 5; i++) {
				this.lastDataPlayerNames[i].setText("");
				this.lastDataPlayerLevelTitles[i].setVisibility(View.GONE);
				this.lastDataPlayerLevels[i].setText("");
			}
			this.lastDataNone.setVisibility(View.VISIBLE);
			// -------------------------------------
			this.suspendDataPlayTimeValue.setText("");
			this.suspendDataSaveDateValue.setText("");
			for (int i = 0; i < 5; i++) {
				this.suspendDataPlayerNames[i].setText("");
				this.suspendDataPlayerLevelTitles[i].setVisibility(View.GONE);
				this.suspendDataPlayerLevels[i].setText("");
			}
			this.suspendDataNone.setVisibility(View.VISIBLE);
			// The title is dimmed along with both sections.
			setDataDimmed(true);
		}
	}

	/**
	 * Picks between the guide button and the no-slots guide text from the state stored by
	 * showState, so it fails if showState has not run. The first two lines set a button-visible
	 * default that both branches then set again. This check uses hasSlots while showState uses
	 * getSlots().isLoaded(), and the dimming set here replaces whatever showState chose.
	 */
	public void updateGuide() {
		this.guideText.setVisibility(View.GONE);
		this.guideButton.setVisibility(View.VISIBLE);


		if (state.hasSlots()) {
			this.guideButton.setVisibility(View.VISIBLE);
			this.guideText.setVisibility(View.GONE);
			setDataDimmed(false);
		}
		else {
			this.guideButton.setVisibility(View.GONE);
			this.guideText.setVisibility(View.VISIBLE);
			this.guideText.setTextResource(R.string.guideNoSlots);
			setDataDimmed(true);
		}
	}

	/**
	 * Unlike the prompt methods, this acts on every slot index, and it sets the text through
	 * setText rather than setTextResource.
	 */
	public void showGuideText() {
		this.guideText.setVisibility(View.VISIBLE);
		this.guideText.setText(R.string.guideDefault);
		this.guideButton.setVisibility(View.GONE);
		setDataDimmed(false);
	}

	/**
	 * Slot 1 shows the second prompt and stays undimmed. Slot 2 hides both guide views and is
	 * dimmed. Slot 0 and any other index are left untouched.
	 */
	public void showPromptSecond() {
		switch (this.slotIndex) {
		case 0:
			break;
		case 1:
			this.guideText.setVisibility(View.VISIBLE);
			this.guideText.setTextResource(R.string.guidePromptSecond);
			this.guideButton.setVisibility(View.GONE);
			setDataDimmed(false);
			break;
		case 2:
			this.guideText.setVisibility(View.GONE);
			this.guideButton.setVisibility(View.GONE);
			setDataDimmed(true);
			break;
		}
	}

	/**
	 * From this step on, slot 2 carries the prompt while slot 1 is hidden and dimmed. Slot 0 and
	 * other indexes are unchanged.
	 */
	public void showPromptThird() {
		switch (this.slotIndex) {
		case 0:
			break;
		case 1:
			this.guideText.setVisibility(View.GONE);
			this.guideButton.setVisibility(View.GONE);
			setDataDimmed(true);
			break;
		case 2:
			this.guideText.setVisibility(View.VISIBLE);
			this.guideText.setTextResource(R.string.guidePromptThird);
			this.guideButton.setVisibility(View.GONE);
			setDataDimmed(false);
			break;
		}
	}

	/**
	 * Same layout as showPromptThird, with the fourth prompt text on slot 2.
	 */
	public void showPromptFourth() {
		switch (this.slotIndex) {
		case 0:
			break;
		case 1:
			this.guideText.setVisibility(View.GONE);
			this.guideButton.setVisibility(View.GONE);
			setDataDimmed(true);
			break;
		case 2:
			this.guideText.setVisibility(View.VISIBLE);
			this.guideText.setTextResource(R.string.guidePromptFourth);
			this.guideButton.setVisibility(View.GONE);
			setDataDimmed(false);
			break;
		}
	}

	/**
	 * Same layout again, with the fifth prompt text on slot 2.
	 */
	public void showPromptFifth() {
		switch (this.slotIndex) {
		case 0:
			break;
		case 1:
			this.guideText.setVisibility(View.GONE);
			this.guideButton.setVisibility(View.GONE);
			setDataDimmed(true);
			break;
		case 2:
			this.guideText.setVisibility(View.VISIBLE);
			this.guideText.setTextResource(R.string.guidePromptFifth);
			this.guideButton.setVisibility(View.GONE);
			setDataDimmed(false);
			break;
		}
	}

	/**
	 * Returns null before bindViews runs, or if the button's id was not found.
	 */
	public Button getGuideButton() {
		return this.guideButton;
	}

}
