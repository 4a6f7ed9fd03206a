/*
 * Checks the referral screen. It shows the user's link and the invite amount, and it builds one
 * share row per known installed app plus a final generic row. Each row starts a chooser wrapping
 * an ACTION_SEND with the share text and link. Two of the apps get a different text with hashtags,
 * a control beside the link explains how referral works, and tapping the link opens it.
 */
package com.renbemex.freemobilerecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class RefererActivityTest extends BackendTestBase {
    /**
     * The exact link the tests expect for the user registered in setup.
     */
    private static final String LINK =
            "https://play.google.com/store/apps/details?id=com.renbemex.freemobilerecharge&referrer=1";
    private RefererActivity referer;
    private ViewGroup rows;

    @Before
    public void register() {
        registerThroughSplash();
    }

    /**
     * Packages are installed before the activity is built, so the rows made during creation can
     * see them.
     */
    private void open(String... installed) {
        for (String name : installed) {
            PackageInfo app = new PackageInfo();
            app.packageName = name;
            shadowOf(context.getPackageManager()).installPackage(app);
        }
        referer = Robolectric.buildActivity(RefererActivity.class).setup().get();
        rows = (ViewGroup) referer.findViewById(R.id.llShareComponents);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the row and returns the share intent inside the chooser it starts. */
    private Intent share(int row) {
        rows.getChildAt(row).performClick();
        Intent chooser = shadowOf(referer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void showsLinkAmountSharesThroughInstalledAppAndOtherAndExplains() {
        open("com.whatsapp");
        View root = referer.getWindow().getDecorView();
        assertEquals(LINK, text(root, R.id.tvReferrelLink));
        assertEquals(referer.getString(R.string.txtInviteFrnd, "5"), text(root, R.id.txt_amount));
        // One installed app gives two rows: its own, and the generic one, which sets no package
        // and adds a subject.
        assertEquals(2, rows.getChildCount());
        assertEquals("WhatsApp", text(rows.getChildAt(0), R.id.tvAppName));
        assertEquals("Invite your friends on WhatsApp", text(rows.getChildAt(0), R.id.tvSubText));
        assertEquals("Share with friends", text(rows.getChildAt(1), R.id.tvAppName));
        String body = referer.getString(R.string.share_text) + " - " + LINK;
        Intent whatsapp = share(0);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(body, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        Intent other = share(1);
        assertNull(other.getPackage());
        assertEquals(body, other.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Free Mobile Recharge", other.getStringExtra(Intent.EXTRA_SUBJECT));

        View link = root.findViewById(R.id.tvReferrelLink);
        ViewGroup box = (ViewGroup) link.getParent();
        // The explanation control is found as the view right after the link in the same parent, so
        // reordering that layout breaks this lookup.
        box.getChildAt(box.indexOfChild(link) + 1).performClick();
        assertEquals(referer.getString(R.string.txtHowItWork_detail, "5"),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void facebookAndTwitterGetTaggedTextAndLinkTapOpensIt() {
        open("com.twitter.android", "com.facebook.katana");
        // Rows come out in a fixed order that does not follow the install order given to open.
        assertEquals(3, rows.getChildCount());
        assertEquals("Facebook", text(rows.getChildAt(0), R.id.tvAppName));
        assertEquals("Twitter", text(rows.getChildAt(1), R.id.tvAppName));
        String tagged = referer.getString(R.string.share_text_twitter) + " - " + LINK + "\n#Free Mobile Recharge #reward";
        for (int row = 0; row < 2; row++) {
            Intent send = share(row);
            // Each row's tag holds the package its share intent targets.
            assertEquals(rows.getChildAt(row).getTag(), send.getPackage());
            assertEquals(tagged, send.getStringExtra(Intent.EXTRA_TEXT));
        }
        referer.findViewById(R.id.tvReferrelLink).performClick();
        Intent view = shadowOf(referer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(LINK, view.getDataString());
    }
}
