/*
 * Drives a video's comment list through the UI under Robolectric: the phone and tablet comments
 * tab, the tablet Comments popup, paging with Load more, posting, and the checks made before a
 * post. ironTide and commentsTab open the screen, loadMore pages it and post fills the form, and
 * the tests chain them in that order. refusalsLoginAndReload stops StandInServer and starts it
 * again on its default port, so the lists that load depend on that server running.
 */
package com.pelnotix.playercore;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.pelnotix.playercore.helper.Utils_;
import com.pelnotix.playercore.model.User;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommentsTest extends AppTestBase {

    /** Iron Tide (2014), which has 13 comments, opened from Glass Harbor's related videos. */
    static Activity ironTide() throws Exception {
        Activity glass = DetailTest.openDetail(DetailTest.GLASS);
        tap(glass.findViewById(R.id.relate_video_list), "Iron Tide (2014)");
        // Tapping a related video starts a new detail screen, and next yields the screen started
        // from glass.
        return next(glass);
    }

    /** Fills in the post form under root and taps Post. */
    static void post(View root, String name, String comment) {
        ((EditText) root.findViewById(R.id.namePostComment)).setText(name);
        ((EditText) root.findViewById(R.id.txtPostComment)).setText(comment);
        tap(root, "Post");
    }

    /** Scrolls the comment list under root to its end and taps "Load more". */
    static RecyclerView loadMore(View root) {
        RecyclerView list = root.findViewById(R.id.review_list);
        // Before paging, the adapter holds 11 items; index 10 is the last of them, so scrolling
        // there and settling lays out the end of the list where Load more is looked for.
        assertEquals(11, list.getAdapter().getItemCount());
        list.scrollToPosition(10);
        settle();
        tap(root, "Load more");
        // Paging adds two items, 11 to 13, matching Iron Tide's 13 comments; the list is returned
        // so callers can scroll it again.
        assertEquals(13, list.getAdapter().getItemCount());
        return list;
    }

    /**
     * Phone tab: after paging, a post must appear first in the list and clear the comment field.
     */
    @Test
    @Config(qualifiers = PHONE)
    public void tab() throws Exception {
        View comments = commentsTab();
        RecyclerView list = loadMore(comments);
        post(comments, "Zoe", "Great film");
        list.scrollToPosition(0);
        settle();
        // Scrolled back to the top, the first five texts are the name field still holding Zoe, the
        // Post button, then the new comment and its - Zoe - byline ahead of the older Five stars.
        // comment.
        assertEquals(Arrays.asList("Zoe", "Post", "Great film", "- Zoe -", "Five stars."), texts(comments).subList(0, 5));
        // Only the comment box is emptied after a successful post; the name field keeps its text.
        assertEquals("", ((EditText) comments.findViewById(R.id.txtPostComment)).getText().toString());
    }

    /** The tablet's comments tab, opened first, loads the comments and posts. */
    @Test
    @Config(qualifiers = TABLET)
    public void tabletTab() throws Exception {
        View comments = commentsTab();
        // Unlike tab, no paging happens first, so posting must also work on the first page.
        post(comments, "Zoe", "Great film");
        assertEquals("", ((EditText) comments.findViewById(R.id.txtPostComment)).getText().toString());
    }

    /** Opens Iron Tide's comments tab, the first tab tapped, and checks that its comments show. */
    static View commentsTab() throws Exception {
        Activity d = ironTide();
        View comments = d.findViewById(R.id.commentLayout);
        d.findViewById(R.id.comments_label).performClick();
        settle();
        // Both texts belong to the first page of Iron Tide's comments, which the tab must load on
        // its first opening.
        assertTrue(texts(comments).containsAll(Arrays.asList("Five stars.", "- Bob Kwan -")));
        return comments;
    }

    /**
     * Tablet popup: the Comments action opens a dialog that pages and posts like the tab, with the
     * new comment placed just under the Comments title.
     */
    @Test
    @Config(qualifiers = TABLET)
    public void popup() throws Exception {
        Activity d = ironTide();
        tap(d.getWindow().getDecorView(), "Comments");
        // The popup is the newest dialog Robolectric recorded, read through its window's decor
        // view.
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(popup).containsAll(Arrays.asList("Five stars.", "- Bob Kwan -")));
        loadMore(popup);
        post(popup, "Zoe", "Great film");
        assertEquals(Arrays.asList("Comments", "Great film", "- Zoe -", "Five stars."), texts(popup).subList(0, 4));
        assertEquals("", ((EditText) popup.findViewById(R.id.txtPostComment)).getText().toString());
    }

    @Test
    @Config(qualifiers = PHONE)
    public void refusalsLoginAndReload() throws Exception {
        Activity d = DetailTest.openDetail(DetailTest.GLASS);
        View comments = d.findViewById(R.id.commentLayout);
        // Stopping the server before the tab is first opened makes the first load fail and show
        // the retry message.
        StandInServer.stop();
        d.findViewById(R.id.comments_label).performClick();
        settle();
        assertTrue(texts(comments).contains("Could not load the list. Please try again."));
        // With the server back on its default port, Reload fetches Glass Harbor's comments into
        // the same tab.
        StandInServer.start(StandInServer.DEFAULT_PORT);
        tap(comments, "Reload");
        assertTrue(texts(comments).containsAll(Arrays.asList("The music is fantastic.", "Great pacing.", "- Alice Moreau -")));
        // An empty name is refused with a toast; an empty comment gets a different toast on the
        // tab than in the popup, and both texts are checked as they stand.
        post(comments, "", "Great film");
        assertEquals("User Name is empty!", ShadowToast.getTextOfLatestToast());
        post(comments, "Zoe", "");
        assertEquals("Comment Name is empty!", ShadowToast.getTextOfLatestToast());

        tap(d.getWindow().getDecorView(), "Comments");
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        post(popup, "", "Great film");
        assertEquals("User Name is empty!", ShadowToast.getTextOfLatestToast());
        post(popup, "Zoe", "");
        assertEquals("Comment is empty!", ShadowToast.getTextOfLatestToast());

        // Saving a user through Utils_ makes the next popup fill the name field with that user's
        // name and lock it.
        User user = new User();
        user.name = "Bob Kwan";
        Utils_.getInstance_(d).saveUser(user);
        tap(d.getWindow().getDecorView(), "Comments");
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.namePostComment);
        assertEquals("Bob Kwan", name.getText().toString());
        assertFalse(name.isEnabled());
    }
}
