/*
 * Each test calls the static AppContext directly, so state saved earlier in a test carries into
 * its later calls. The helpers build a User holding only a token, and a token string of a given
 * length.
 */
package com.pelrovia.supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pelrovia.supplier.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login state, the stored user and toast de-duplication, with the real application. */
@RunWith(RobolectricTestRunner.class)
public class AppContextRulesTest {

    @Test
    public void onlyATokenOfExactly128CharsIsLoggedIn() {
        // Lengths of 128, 127 and 129 bracket the rule: only exactly 128 counts, and both one
        // below and one above fail.
        AppContext.saveUser(user(repeat('a', 128)));
        assertTrue(AppContext.isLoggedIn());

        AppContext.saveUser(user(repeat('a', 127)));
        assertFalse(AppContext.isLoggedIn());

        AppContext.saveUser(user(repeat('a', 129)));
        assertFalse(AppContext.isLoggedIn());

        // Saving a valid token again first shows that logout itself, not a bad token, clears the
        // logged-in state.
        AppContext.saveUser(user(repeat('a', 128)));
        AppContext.logout();
        assertFalse(AppContext.isLoggedIn());
    }

    @Test
    public void currentUserIsReadBackFromTheSavedOne() {
        User saved = user(repeat('b', 128));
        saved.id = 42;
        saved.name = "张三";
        saved.mobile = "13800138000";
        // Only id, name, mobile and token are set and compared, so this round trip does not check
        // email or logo.
        AppContext.saveUser(saved);

        User current = AppContext.getCurrentUser();
        assertEquals(42, current.getId());
        assertEquals("张三", current.getName());
        assertEquals("13800138000", current.getMobile());
        assertEquals(saved.token, current.getToken());
    }

    @Test
    public void sameToastTextIsShownOnceWithinTwoSeconds() throws InterruptedException {
        // Counting from before keeps the assertions independent of toasts that were already
        // recorded.
        int before = ShadowToast.shownToastCount();

        AppContext.showToast("保存成功");
        AppContext.showToast("保存成功");
        assertEquals(before + 1, ShadowToast.shownToastCount());

        AppContext.showToast("已删除");
        assertEquals(before + 2, ShadowToast.shownToastCount());
        // The text is read from title_tv, so showToast shows a custom view that holds a view with
        // that id.
        assertEquals("已删除", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.title_tv)).getText().toString());

        // The window is measured on the real clock.
        Thread.sleep(2100);
        // After 2.1 seconds the same text is shown again, because the two-second window has
        // passed.
        AppContext.showToast("已删除");
        assertEquals(before + 3, ShadowToast.shownToastCount());
    }

    private static User user(String token) {
        User user = new User();
        user.token = token;
        return user;
    }

    private static String repeat(char c, int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(c);
        }
        return builder.toString();
    }
}
