/*
 * Drives the sub-account manager, reached from the 我的 tab of the first test account, and checks
 * each change twice: on screen, and at the backend by calling its HTTP API directly through
 * call(). The shared helpers read member rows by walking the RecyclerView's children, read role
 * ticks from each check icon's colour filter, and tap buttons by their text. The tests rely on the
 * member data the fresh backend starts with: two sub-accounts, one in business follow-up and one
 * in finance.
 */
package com.pelrovia.supplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.view.bottombuttons.BottomButtons;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelrovia.supplier.AppContext;
import com.pelrovia.supplier.R;
import com.pelrovia.supplier.activity.IndexActivity;
import com.pelrovia.supplier.activity.member.MemberEditActivity;
import com.pelrovia.supplier.activity.member.MemberManagerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The master of a certified enterprise manages, invites and re-roles its sub-accounts. */
@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    /**
     * A new AppDriver.FreshBackend instance is created for each test and applied as a JUnit rule
     * around it.
     */
    @Rule
    public final AppDriver.FreshBackend fresh = new AppDriver.FreshBackend();

    @Test
    public void deletedMemberLeavesTheListAndTheEnterprise() {
        MemberManagerActivity manager = openManager();
        // Each member row yields six texts: name, mobile, role, state, and its two buttons.
        assertEquals(List.of("赵六", "13800000004", "业务跟进", "已加入", "编辑", "删除",
                "钱七", "13800000005", "财务", "已加入", "编辑", "删除"), rowTexts(manager));

        // Delete asks for confirmation in a MaterialDialog; its positive button sends the request,
        // and settle lets the reply update the list.
        AppDriver.tap(rowButton(manager, 0, "删除"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.settle();

        assertEquals(List.of("钱七", "13800000005", "财务", "已加入", "编辑", "删除"), rowTexts(manager));
        // Read with the master's token, the enterprise's member list at the backend now holds only
        // the master.
        assertEquals("[{\"id\":1,\"name\":\"张三\"}]",
                call("supplier/member/get-list/service", AppContext.getToken()).get("members").toString());
    }

    @Test
    public void invitedMobileIsOfferedTheInvitation() {
        MemberManagerActivity manager = openManager();
        AppDriver.tap(manager.findViewById(R.id.ll_add_member_btn));
        // The edit screen is started for a result with request code 12; peeking leaves the intent
        // in place for followStarted.
        assertEquals(12, shadowOf(manager).peekNextStartedActivityForResult().requestCode);
        MemberEditActivity edit = AppDriver.followStarted(manager, MemberEditActivity.class);

        ((EditText) edit.findViewById(R.id.et_mobile)).setText("13800000002");
        ((EditText) edit.findViewById(R.id.et_name)).setText("孙八");
        // A new member starts with no role ticked.
        assertEquals(List.of(false, false), checks(edit));
        tapCheck(edit, 1);
        confirm(edit);

        assertTrue(edit.isFinishing());
        // A successful invite finishes the edit screen with result code 13.
        assertEquals(13, shadowOf(edit).getResultCode());
        // Logs the invited mobile in directly, as another device would, and uses its own token to
        // read its pending invitations.
        String token = call("account/login", null, "mobile=13800000002&password=123456").get("token").getAsString();
        assertEquals("[{\"id\":10001,\"name\":\"上海鲜达食品有限公司\",\"user_name\":\"张三\"}]",
                call("supplier/member/get-invite-list", token).get("invites").toString());
    }

    @Test
    public void changedRolesAreTheMembersNewRoles() {
        MemberManagerActivity manager = openManager();
        AppDriver.tap(rowButton(manager, 1, "编辑"));
        MemberEditActivity edit = AppDriver.followStarted(manager, MemberEditActivity.class);
        assertEquals("钱七", ((TextView) edit.findViewById(R.id.tv_name)).getText().toString());
        // This member starts with only the second role ticked, the finance role shown in its row.
        assertEquals(List.of(false, true), checks(edit));

        // Ticking the first role and unticking the second swaps the member to business follow-up
        // only.
        tapCheck(edit, 0);
        tapCheck(edit, 1);
        confirm(edit);
        assertTrue(edit.isFinishing());
        // The manager is resumed by hand, and its list shows the new role only after this resume
        // and the settle that follows.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(manager);
        AppDriver.settle();
        // Texts 6 to 8 are the second row's name, mobile and role, since each row yields six
        // texts.
        assertEquals(List.of("钱七", "13800000005", "业务跟进"), rowTexts(manager).subList(6, 9));

        AppDriver.tap(rowButton(manager, 1, "编辑"));
        MemberEditActivity again = AppDriver.followStarted(manager, MemberEditActivity.class);
        // Reopening the edit screen shows the saved roles, now the reverse of before.
        assertEquals(List.of(true, false), checks(again));
    }

    /** Logs the master of enterprise 1 in and opens 子账号管理 from its 我的 tab. */
    static MemberManagerActivity openManager() {
        IndexActivity home = AppDriver.followStarted(AppDriver.logIn("13800000001", "123456"), IndexActivity.class);
        AppDriver.showTab(home, 4);
        View row = AppDriver.withText(home.findViewById(R.id.ll_info_list), "子账号管理");
        // The matched text view has no click listener, so the loop climbs to the enclosing view
        // that handles taps.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        AppDriver.tap(row);
        return AppDriver.followStarted(home, MemberManagerActivity.class);
    }

    /** Whether each role row is ticked (green), in the role list's order. */
    static List<Boolean> checks(MemberEditActivity edit) {
        List<Boolean> checked = new ArrayList<>();
        for (View row : roleRows(edit)) {
            // A ticked icon carries a SRC_ATOP filter in primary_green. PorterDuffColorFilter
            // equality compares both colour and mode, so any other filter, or none, counts as
            // unticked.
            checked.add(new PorterDuffColorFilter(edit.getColor(R.color.primary_green), PorterDuff.Mode.SRC_ATOP)
                    .equals(((ImageView) row.findViewById(R.id.iv_check_btn)).getColorFilter()));
        }
        return checked;
    }

    static void tapCheck(MemberEditActivity edit, int index) {
        // The index counts role rows only, because roleRows skips children without a check icon.
        AppDriver.tap(roleRows(edit).get(index).findViewById(R.id.iv_check_btn));
    }

    /** Taps 确定 and waits for the reply. */
    static void confirm(MemberEditActivity edit) {
        BottomButtons buttons = edit.findViewById(R.id.bottom_buttons);
        AppDriver.tap(AppDriver.withText(buttons, "确定"));
        // Waits for the backend's reply to the confirm before the caller checks whether the screen
        // finished.
        AppDriver.settle();
    }

    private static List<View> roleRows(MemberEditActivity edit) {
        LinearLayout list = edit.findViewById(R.id.ll_role_list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children that hold a check icon count as role rows.
            if (list.getChildAt(i).findViewById(R.id.iv_check_btn) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The result of a call to the stand-in, as another device would make it. */
    static JsonObject call(String path, String token, String... form) {
        try {
            // Builds the query from the token and only the first form entry. With a null token and
            // the form "mobile=...&password=...", the query becomes "&mobile=...&password=...".
            String query = (token == null ? "" : "token=" + token) + (form.length == 0 ? "" : "&" + form[0]);
            // Uses the supplier.api.url property, the same one the app is pointed at through
            // AppDriver, so both reach the same backend.
            URL url = new URL(System.getProperty("supplier.api.url") + "/" + path + "?" + query);
            try (InputStream in = url.openStream()) {
                // Returns only the reply's result object; decoding as UTF-8 keeps the Chinese
                // names intact for the string comparisons.
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("result");
            }
        } catch (IOException e) {
            // I/O failures are rethrown unchecked, so the tests can call this without throws
            // clauses.
            throw new UncheckedIOException(e);
        }
    }

    /** The member rows' texts (scrolled into view or not), after a layout pass. */
    static List<String> rowTexts(Activity manager) {
        // The main looper is idled for 100 ms so pending adapter updates and layout finish before
        // the children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<String> texts = new ArrayList<>();
        collect(manager.findViewById(R.id.recycler_member_list), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Non-empty text views are collected as leaves and not descended into; empty ones add
        // nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View rowButton(Activity manager, int row, String label) {
        // Idles first so the rows are laid out before the list's children are indexed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = manager.findViewById(R.id.recycler_member_list);
        // The row index counts the RecyclerView's attached children, which line up with adapter
        // positions only while the list is scrolled to its top.
        return AppDriver.withText(list.getChildAt(row), label);
    }
}
