/*
 * Shows and hides a delete image and an overlay button as one pair, both found by resource name.
 * init must run before any other method: it looks both views up on the given Activity and hides
 * them. Every method after that sets both views together, so only one of the pair is never shown
 * alone. GONE, unlike INVISIBLE, also frees the views' layout space.
 */
package net.lorvivik.ff5cloud;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class DeleteButtonPanel
{

	private Activity activity;

	/**
	 * Only showButtons checks this flag; the constructor sets it to true.
	 */
	private boolean visible;

	private ImageView deleteImage; 

	private Button deleteButtonOverlay; 

	public DeleteButtonPanel(Activity activity_)
	{
		activity = activity_;
		visible = true;
	}

	/**
	 * Looks the name up as an "id" resource in the app's own package, then finds the view. An
	 * unknown name gives null, which is logged and returned.
	 */
	private View findViewByName(String name)
	{
		String package_name = activity.getPackageName();
		int id = activity.getResources().getIdentifier(name, "id", package_name);
		View view = activity.findViewById(id);
		if (view == null)
		{
			Log.e("deleteButton", callerLocation() + ": failed: View [" + name + "] is not found");
		}
		return view;
	}

	private static String callerLocation()
	{
		// Index 0 is this method and index 1 its caller, here findViewByName. Frames whose method
		// name holds "$" are stepped over.
		StackTraceElement[] stackTrace = (new Exception()).getStackTrace();
		int level = 1;
		while (stackTrace[level].getMethodName().contains("$"))
		{
			level++;
		}
		return stackTrace[level].getFileName() + "(" + stackTrace[level].getLineNumber() + "): " + stackTrace[level].getMethodName() + "()";
	}

	public void init()
	{
		// Both views must be in the layout, because the results are used without a null check.
		deleteImage = (ImageView) findViewByName("buttonDelete");
		deleteImage.setVisibility(View.GONE);
		deleteButtonOverlay = (Button) findViewByName("buttonDeleteOver");
		deleteButtonOverlay.setVisibility(View.GONE);
	}

	public void showButtons()
	{
		if (visible) {
			deleteImage.setVisibility(View.VISIBLE);
			deleteButtonOverlay.setVisibility(View.VISIBLE);
		}
	}

	public void hideButtons()
	{
		deleteImage.setVisibility(View.GONE);
		deleteButtonOverlay.setVisibility(View.GONE);
	}

	public void resetButtons()
	{
		deleteImage.setVisibility(View.GONE);
		deleteButtonOverlay.setVisibility(View.GONE);
	}

	public void clearButtons()
	{
		deleteImage.setVisibility(View.GONE);
		deleteButtonOverlay.setVisibility(View.GONE);
	}

	public void dismissButtons()
	{
		deleteImage.setVisibility(View.GONE);
		deleteButtonOverlay.setVisibility(View.GONE);
	}

	public Button getOverlayButton()
	{
		return deleteButtonOverlay;
	}
}
