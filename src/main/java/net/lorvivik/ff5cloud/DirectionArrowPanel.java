/*
 * Switches a left and a right direction arrow between visible and INVISIBLE. init must run first
 * to find both views by resource name. Each method after that sets both arrows at once, so at most
 * one arrow is ever visible. INVISIBLE keeps the arrows' layout space, so showing or hiding them
 * does not shift nearby views.
 */
package net.lorvivik.ff5cloud;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

public class DirectionArrowPanel
{

	private Activity activity;

	private ImageView rightArrow; 
	private ImageView leftArrow; 

	public DirectionArrowPanel(Activity activity_)
	{
		activity = activity_;
	}

	/**
	 * Resolves name as an "id" resource in the app's package. A missing view is logged and
	 * returned as null.
	 */
	private View findViewByName(String name)
	{
		String package_name = activity.getPackageName();
		int id = activity.getResources().getIdentifier(name, "id", package_name);
		View view = activity.findViewById(id);
		if (view == null)
		{
			Log.e("directionView", callerLocation() + ": failed: View [" + name + "] is not found");
		}
		return view;
	}

	private static String callerLocation()
	{
		// Level 1 is the caller, findViewByName. Methods whose name contains "$" are skipped.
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
		// Both arrows must exist, because the other methods use them without null checks.
		rightArrow = (ImageView) findViewByName("imageViewDirectionRight");
		leftArrow = (ImageView) findViewByName("imageViewDirectionLeft");
	}

	public void hide()
	{
		hideArrows();
	}

	public void hideArrows()
	{
		rightArrow.setVisibility(View.INVISIBLE);
		leftArrow.setVisibility(View.INVISIBLE);
	}

	public void showRightArrow()
	{
		rightArrow.setVisibility(View.VISIBLE);
		leftArrow.setVisibility(View.INVISIBLE);
	}

	public void showLeftArrow()
	{
		rightArrow.setVisibility(View.INVISIBLE);
		leftArrow.setVisibility(View.VISIBLE);
	}

	/**
	 * Has the same effect as showLeftArrow.
	 */
	public void showLeftArrowOnly()
	{
		rightArrow.setVisibility(View.INVISIBLE);
		leftArrow.setVisibility(View.VISIBLE);
	}

	public void hideArrowsAgain()
	{
		rightArrow.setVisibility(View.INVISIBLE);
		leftArrow.setVisibility(View.INVISIBLE);
	}
}
