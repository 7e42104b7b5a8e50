// Stand-in for the about-page library's row (mehdi.sakout.aboutpage), written from AboutActivity's
// calls: a titled row that starts its intent or runs its click listener when tapped.
package mehdi.sakout.aboutpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

public class Element {
    private String title;
    private int titleStyle = Typeface.NORMAL;
    private Intent intent;
    private View.OnClickListener onClickListener;

    public Element setTitle(String title) {
        this.title = title;
        return this;
    }

    public Element setTitleStyle(int style) {
        titleStyle = style;
        return this;
    }

    public Element setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    public Element setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
        return this;
    }

    View createView(final Context context) {
        // Only the title and its style are shown here, whereas the library's rows can also show an
        // icon, which this class has no setter for.
        TextView row = new TextView(context);
        row.setText(title);
        row.setTypeface(null, titleStyle);
        row.setPadding(32, 24, 32, 24);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                } else if (intent != null) {
                    context.startActivity(intent);
                }
            }
        });
        return row;
    }
}
