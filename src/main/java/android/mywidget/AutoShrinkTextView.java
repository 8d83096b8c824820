package android.mywidget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A Text View that shrinks the text size if the text doesn't fit on one line
 */
public class AutoShrinkTextView extends TextView
{
	/** saved value of default text size */
	private float defaultTextSize;
	
	/**
	 * Floor in pixels; the text is never shrunk below this even if it overflows.
	 */
	private final float minTextSize = 6.0F;
	
	/** saved maximum width of text view */
	private int maxWidth;
	
    /** text stored in the TextView in the XML layout */
    private String originalText;
    
    /** saved height of text view with one character */
    private int measuredHeight;

    /** paint object */
    private Paint paint= new Paint();

    /**
     * Constructor
     * @param context context
     * @param attrs attributes
     */
    public AutoShrinkTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Captured once, so each layout starts from the unshrunk size.
        this.defaultTextSize= getTextSize();
    }
    
    /**
     * Measures with a copy of the view's own Paint at the given size, so the typeface and style
     * match the shown text.
     */
    private float measureTextWidth(String text, float sizePixels) {
    	paint.set(getPaint());
    	paint.setTextSize(sizePixels);
    	return paint.measureText(text);
    }
    	
    /**
     * Layout
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (maxWidth <= 0) {
        	return;
        }
        // Always restarts from the default size, so shorter text can grow back.
        float sizePixels= defaultTextSize;
        String s= getText().toString();
        float width = (maxWidth - (getTotalPaddingLeft() + getTotalPaddingRight()));
        float stringWidth= measureTextWidth(s, sizePixels);
        // Shrinks by 10% until one line fits, e.g. 20px, 18, 16.2, and stops at 6px.
        while (true) {
        	if (stringWidth <= width) {
        		break;
        	}
            sizePixels *= 0.9;
            if (sizePixels < minTextSize) {
            	sizePixels= minTextSize;
            	break;
            }
            stringWidth= measureTextWidth(s, sizePixels);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePixels);
        setText(originalText);
    }

    /**
     * Set the width and height
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        originalText= getText().toString();
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        // A one-character placeholder gives the height of a single line at the default size.
        String s= ".";
        setText(s);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Use the width as is.  If the text is too large - then we'll shrink... and keep the 
        // width of the control the same. 
        maxWidth= getMeasuredWidth();
        measuredHeight= getMeasuredHeight();
    	setText(originalText);
        // Holds that single-line height after the text shrinks.
        setMinimumHeight(measuredHeight);
    }
}
