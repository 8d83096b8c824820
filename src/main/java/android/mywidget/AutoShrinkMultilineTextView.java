package android.mywidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Locale;

/**
 * A Text View that wraps the text and shrinks the size if the text doesn't fit
 */
public class AutoShrinkMultilineTextView extends TextView
{
	/**
	 * Kept for setTextResource, which looks up the string through it.
	 */
	private Context context= null;
	
	/** saved value of default text size */
	private float defaultTextSize;
	
	/** minimum size of text */
	private final float minTextSize = 6.0F;
	
	/** maximum number of lines */
	private int lineCount= 2;
	
	/** saved maximum width of text view */
	private int maxWidth;
	
    /** text stored in the TextView in the XML layout */
    private String originalText;
    
    /** saved height of text view with maxLines and one character */
    private int measuredHeight;

    /** paint object */
	private Paint paint= null;
	
	/** true if the default locale language is Russian */
	private boolean isRussian;

    /**
     * Constructor
     * @param context context
     * @param attrs attributes
     */
    public AutoShrinkMultilineTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context= context;
        // Captured once, so every measure and layout pass starts from the unshrunk size and
        // shrinking never compounds.
        this.defaultTextSize= getTextSize();
        // Checked only at construction, so a later locale change does not switch the line-break
        // method.
        this.isRussian= Locale.getDefault().getLanguage().equals("ru");
    }

    /**
     * Find a line break
     * @param paint paint object
     * @param text text
     * @param maxWidth maximum width
     * @param widths receives the measured width
     * @return number of characters that fit on the line
     */
    private int findLineBreak(Paint paint, String text, int maxWidth, float[] widths)
    {
    	// Returns how many characters of text go on one line. It breaks after a newline, period or
    	// comma, or before a space, at the last such point whose prefix fits maxWidth. If no such
    	// point fits, it falls back to breakText's character break. It returns the whole length
    	// when everything fits.
    	int i;
    	int j;
    	
        int maxWidthBreak= paint.breakText(text, true, maxWidth, widths);

        int length= text.length();
        int space= 0;
        for (i= 0; i < length; i++) {
        	// Compares one character at a time as a one-character string.
        	String s= text.substring(i, i + 1);
        	int f= 0;
        	if (s.equals("\n") ||
        		s.equals(".") ||
        		s.equals(",")) {
        		space= i + 1;
        		f= 1;
        	} else if (s.equals(" ")) {
        		// break before the space
        		space= i;
        		f= 1;
        	}
        	if (f == 0) {
        		continue;
        	}
            // check if breaks the same way
            j= paint.breakText(text.substring(0, space),
            					true,
            					maxWidth,
            					widths);
            // if does not break at the space the same way, then go with maxWidthBreak
            if (j != space) {
            	// The first separator whose prefix no longer fits ends the scan, keeping the last
            	// point that did fit.
            	return maxWidthBreak;
            }
            // if break at an end-of-line character, then just break there
        	if (s.equals("\n")) {
        		return j;
        	}
        	// remember the last break point that fits
        	maxWidthBreak= j;
       }
       // the text after the last break point has to fit too
       if (paint.breakText(text, true, maxWidth, widths) < length) {
       	return maxWidthBreak;
       }
       // The loop ran to the end, so i equals length and the rest of the text fits on this line.
       return i;
    }
    
    /**
     * count number of lines
     * @param text text to measure
     * @param size text size
     * @param maxWidth width in pixels
     * @return number of lines
     */
    @SuppressLint("NewApi")
	private int countLines(String text,
    					float size,
		                int maxWidth) {
        if (this.paint == null) {
            this.paint= this.getPaint();
        }
        this.paint.setTextSize(size);
        int st = 0;
        // Set only so the loop is entered at least once.
        int len = Integer.MAX_VALUE;
        int lines= 0;
        // Stops when a break yields 0 characters: at the end of the text, or when not even one
        // character fits the width.
        while (len > 0) {
            String subText= text.substring(st);
            float[] measured = new float[1];
            if(isRussian)
            {
                len= findLineBreak(this.paint, subText, maxWidth, measured);
            }
            else
            {
                len= this.paint.breakText(subText, true, maxWidth, measured);
            }

            if (len > 0) {
                subText= text.substring(st, st+len);
                lines++;
                st += len;
            }
        }
        return lines;
    }    

    /**
     * Keeps originalText in step with the shown text, because onLayout restores originalText after
     * resizing.
     */
    private void setStoredText(String text)
    {
    	originalText= text;
    	setText(originalText);
    }
    
    /** 
     * Sets the text from a string resource id.
     */
    public void setTextResource(int id) 
    {
        // When a different text is set, we need to reset the text size to the default 
        // before we start shrinking it again
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        
        Resources resources = context.getResources();
        setStoredText(resources.getString(id));
        
    }
    
    /**
     * Layout
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // maxWidth is 0 until the first onMeasure, so there is nothing to fit yet.
        if (maxWidth <= 0) {
        	return;
        }
        // Always starts from the default size, not the current one, so longer text can shrink and
        // shorter text can grow back.
        float sizePixels= defaultTextSize;
        String s= getText().toString();
        int width = maxWidth - (getTotalPaddingLeft() + getTotalPaddingRight());
        // Shrinks by 10% until the text fits lineCount lines, e.g. 20px, 18, 16.2, and stops at
        // the 6px floor even if it still does not fit.
        for (;;) {
        	if (countLines(s, sizePixels, width) <= lineCount) {
        		break;
        	}
            sizePixels *= 0.9;
            if (sizePixels < minTextSize) {
            	sizePixels= minTextSize;
            	break;
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePixels);
        // Text is set again after the size change so it is laid out at the new size.
        setText(originalText);
    }

    /**
     * Set the width and height
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        // Saved before the placeholder text below replaces it.
        originalText= getText().toString();
        // Measures at the default size so the height fits lineCount lines of unshrunk text.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        String s= "";
        int i;
        // Placeholder of lineCount short lines, e.g. lineCount 2 gives ".\n.", so the height does
        // not depend on the real text.
        for (i= 0; i < lineCount-1; i++) {
        	s += ".\n";
        }
        s += ".";
        setText(s);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Use the width as is.  If the text is too large - then we'll shrink... and keep the 
        // width of the control the same. 
        maxWidth= getMeasuredWidth();
        measuredHeight= getMeasuredHeight();
    	setText(originalText);
        // Keeps the view at the default-size height after the text shrinks.
        setMinimumHeight(measuredHeight);
    }
}
