// Stand-in for the about-page library (mehdi.sakout.aboutpage), written from AboutActivity's
// calls: the one version served is built on AndroidX, which this support-library app does not use.
package mehdi.sakout.aboutpage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AboutPage {
    private final Context context;
    private final List<Element> items = new ArrayList<>();
    private boolean rtl;
    private int imageRes;
    private String description;

    public AboutPage(Context context) {
        this.context = context;
    }

    public AboutPage isRTL(boolean rtl) {
        this.rtl = rtl;
        return this;
    }

    public AboutPage setImage(int resId) {
        imageRes = resId;
        return this;
    }

    public AboutPage setDescription(String description) {
        this.description = description;
        return this;
    }

    public AboutPage addItem(Element element) {
        items.add(element);
        return this;
    }

    public AboutPage addPlayStore(String packageName) {
        return addItem(new Element().setTitle("Rate us on the Play Store")
                .setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))));
    }

    public AboutPage addEmail(String email) {
        return addItem(new Element().setTitle(email)
                .setIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))));
    }

    /**
     * The image, the description and one row per item, in a scrolling column.
     */
    public View create() {
        // Views are built here in code with fixed pixel paddings, whereas the library's create()
        // inflates its own layout with styled, icon-bearing rows.
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        if (imageRes != 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(imageRes);
            column.addView(image);
        }
        if (description != null) {
            TextView text = new TextView(context);
            text.setText(description);
            text.setPadding(32, 16, 32, 16);
            column.addView(text);
        }
        for (Element item : items) {
            column.addView(item.createView(context));
        }
        ScrollView page = new ScrollView(context);
        page.addView(column);
        return page;
    }
}
