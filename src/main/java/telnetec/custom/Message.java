package telnetec.custom;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

public class Message {
	
	public Message() {
	}
	
	public static void TelnetecCustomMessage(Context ctx) {
        String html = "<b>Hacked by <font color=red>Quill</font></b><br/><br/><font color=#BEE84E><u>www.modhub.example</u></font>";
		
        // fromHtml turns the tags into spans, so the toast shows bold, colour and underline.
        Spanned sd = Html.fromHtml(html);
        // Three LONG toasts queue one after another, keeping the message on screen about three
        // times as long.
        for (int c = 0; c<3; c++) {
        	Toast.makeText(ctx, sd, Toast.LENGTH_LONG).show();
        }
        
        
        return;            
	}

	public static void Start(Context ctx){
        Start2(ctx);
    }
    
    public static void Start2(final Context ctx){
        Start3(ctx);
    }
    
    public static void Start3(final Context ctx){
    	TelnetecCustomMessage(ctx);
    }

}
