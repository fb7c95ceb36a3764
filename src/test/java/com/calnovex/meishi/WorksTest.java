/*
 * Robolectric tests of publishing, listing, opening, editing and deleting works: each test signs
 * in a fresh account, drives the activities through their views and checks the outcome against
 * direct server calls made with the same token. pictures() and removePictures() fill or empty the
 * public Pictures folder that pick() selects from through the picker screen, and cell() forces a
 * layout so RecyclerView rows exist before they are read. Server data is read back with myWorks,
 * whose index 0 the tests take as the newest work.
 */
package com.calnovex.meishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.calnovex.meishi.activity.EditWorksActivity;
import com.calnovex.meishi.activity.HomeActivity;
import com.calnovex.meishi.activity.SubmitWorksActivity;
import com.calnovex.meishi.activity.WorksDetailsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhihu.matisse.ui.MatisseActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WorksTest extends AppTestCase {

    /**
     * A picture path in the uploaded form, stored directly through newWork, so tests start with
     * pictures already on the server; the edit tests expect it back unchanged.
     */
    private static final String KEPT = "img.example/wsapp_works_20200101000000_0";
    /**
     * Regex prefix to which a test appends the upload index: the fourth new picture must look like
     * "img.example/wsapp_works_" plus 14 digits plus "_3".
     */
    private static final String UPLOADED = "img\\.example/wsapp_works_\\d{14}_";

    @Test
    public void publishingUploadsThePicturesSavesTheWorkAndShowsItInMine() throws Exception {
        String token = signIn(newAccount());
        HomeActivity home = launch(HomeActivity.class);
        click(home.findViewById(R.id.tv_home_submit));
        SubmitWorksActivity submit = follow(home, SubmitWorksActivity.class);
        checkTitleThenPictures(submit);
        RecyclerView grid = submit.findViewById(R.id.recycler_submit_works);
        // Ten files exist but nine are picked.
        pictures(10);
        pick(submit, 9);
        // Nine pictures fill the grid with no add cell, so the count is 9 and the last cell shows
        // its delete icon.
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, cell(grid, 8).findViewById(R.id.iv_item_image_del).getVisibility());
        // Deleting one leaves 8 pictures plus the add cell, so the count stays 9 and cell 8, now
        // the add cell, has no delete icon.
        click(cell(grid, 0).findViewById(R.id.iv_item_image_del));
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, cell(grid, 8).findViewById(R.id.iv_item_image_del).getVisibility());

        ((EditText) submit.findViewById(R.id.et_submit_works_content)).setText("肥而不腻");
        submit(submit);
        waitFor("the screen to close", submit::isFinishing);
        JSONObject work = myWorks(token).getJSONObject(0);
        assertEquals("红烧肉", work.getString("title"));
        assertEquals("肥而不腻", work.getString("desc"));
        JSONArray pics = work.getJSONArray("pic");
        assertEquals(8, pics.length());
        for (int i = 0; i < 8; i++) {
            // Each uploaded picture must end in its position among the uploads.
            assertTrue(pics.getString(i), pics.getString(i).matches(UPLOADED + i));
        }
        RecyclerView works = home.findViewById(R.id.works_recycler_mine);
        waitFor("the work in Mine", () -> works.getAdapter().getItemCount() == 1);
        assertNotNull(findText(cell(works, 0), "红烧肉"));
    }

    @Test
    public void aPictureThatDoesNotUploadSavesNoWork() throws Exception {
        String token = signIn(newAccount());
        SubmitWorksActivity submit = launch(SubmitWorksActivity.class);
        ((EditText) submit.findViewById(R.id.et_submit_works_title)).setText("红烧肉");
        pictures(2);
        pick(submit, 2);
        // The files vanish after picking, so the upload must fail, the screen must stay open and
        // no work may be saved.
        removePictures();
        submit(submit);
        waitForToast("图片上传失败!");
        assertFalse(submit.isFinishing());
        assertTrue(call("myWorks", token, "page", "1", "pageSize", "10").isNull("data"));
    }

    @Test
    public void mineListsOwnWorksPageByPageAndOpensOne() throws Exception {
        String name = newAccount();
        String token = signIn(name);
        HomeActivity home = launch(HomeActivity.class);
        View hint = home.findViewById(R.id.tv_Show_no_data);
        waitFor("the no-data hint", () -> hint.getVisibility() == View.VISIBLE);
        // Eleven works against pages of 10: page 1 holds 10 and page 2 the eleventh.
        for (int i = 1; i <= 11; i++) {
            newWork(token, "work" + i, KEPT);
        }
        RecyclerView works = home.findViewById(R.id.works_recycler_mine);
        assertEquals(2, ((StaggeredGridLayoutManager) works.getLayoutManager()).getSpanCount());
        // A positive dy drags down to refresh; a negative one drags up to load the next page.
        pull(home, 300);
        waitFor("page 1", () -> works.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, hint.getVisibility());
        pull(home, -300);
        waitFor("page 2", () -> works.getAdapter().getItemCount() == 11);
        pull(home, -300);
        // A third pull-up finds no page 3 and the footer reports the end.
        waitFor("the end", () -> "没有更多数据了".equals(text(home, R.id.refresh_footer_mine)));
        pull(home, 300);
        waitFor("page 1 again", () -> works.getAdapter().getItemCount() == 10);
        // The server session ends while the screen still holds data, so loading more must toast
        // and stop the loading state.
        call("exitLogin", token);
        pull(home, -300);
        waitForToast("请先登录");
        assertFalse(((SmartRefreshLayout) home.findViewById(R.id.refresh_mine)).isLoading());
        token = signIn(name);
        pull(home, -300);
        waitFor("page 2 again", () -> works.getAdapter().getItemCount() == 11);
        WorksDetailsActivity details = openFromMine(home);
        // Cell 0 and myWorks index 0 must both be work11, the last one created.
        assertEquals(myWorks(token).getJSONObject(0).getInt("id"), details.getIntent().getIntExtra("workId", 0));
        assertEquals("work11", text(details, R.id.tv_works_details_name));
    }

    @Test
    public void workDetailsShowTheWorkAndOnlyItsAuthorGetsTheMenu() throws Exception {
        String author = newAccount();
        String token = signIn(author);
        // Pictures are joined with "|", so this work has two, as the grid count below checks.
        int id = newWork(token, "清蒸鱼", KEPT + "|img.example/b.png");
        WorksDetailsActivity details = open(id);
        assertEquals(author, text(details, R.id.tv_works_details_about_name));
        assertEquals(myWorks(token).getJSONObject(0).getString("ctime"), text(details, R.id.tv_works_details_time));
        assertEquals("desc of 清蒸鱼", text(details, R.id.tv_works_details_content));
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.recycler_works_details)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_title_bar_right).getVisibility());

        // A second account opening the same work must not get the author's menu.
        signIn(newAccount());
        assertEquals(View.GONE, open(id).findViewById(R.id.iv_title_bar_right).getVisibility());
    }

    @Test
    public void editingFillsTheFormKeepsUploadedPicturesAndReloadsTheDetails() throws Exception {
        String token = signIn(newAccount());
        int id = newWork(token, "清蒸鱼", KEPT);
        WorksDetailsActivity details = open(id);
        SubmitWorksActivity edit = edit(details);
        assertEquals("提交", text(edit, R.id.tv_submit));
        EditText title = edit.findViewById(R.id.et_submit_works_title);
        assertEquals("清蒸鱼", title.getText().toString());
        assertEquals("desc of 清蒸鱼", ((EditText) edit.findViewById(R.id.et_submit_works_content)).getText().toString());
        // One kept picture plus the add cell.
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.recycler_submit_works)).getAdapter().getItemCount());
        title.setText("糖醋鱼");
        submit(edit);
        waitFor("the edit screen to close", edit::isFinishing);
        JSONObject work = myWorks(token).getJSONObject(0);
        assertEquals(id, work.getInt("id"));
        assertEquals("糖醋鱼", work.getString("title"));
        // The kept picture is sent back as its path, not uploaded again.
        assertEquals(1, work.getJSONArray("pic").length());
        assertEquals(KEPT, work.getJSONArray("pic").getString(0));
        waitFor("the details to reload", () -> "糖醋鱼".equals(text(details, R.id.tv_works_details_name)));
    }

    @Test
    public void deletingRemovesTheWorkClosesAndReloadsMine() throws Exception {
        String token = signIn(newAccount());
        newWork(token, "清蒸鱼", KEPT);
        HomeActivity home = launch(HomeActivity.class);
        RecyclerView works = home.findViewById(R.id.works_recycler_mine);
        waitFor("the work in Mine", () -> works.getAdapter().getItemCount() == 1);
        WorksDetailsActivity details = openFromMine(home);
        menu(details, R.id.tv_works_details_del);
        waitFor("the details to close", details::isFinishing);
        assertTrue(call("myWorks", token, "page", "1", "pageSize", "10").isNull("data"));
        waitFor("Mine to empty", () -> works.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_Show_no_data).getVisibility());
    }

    @Test
    public void editScreenCopyChecksUploadsAndShowsTheServersAnswer() throws Exception {
        signIn(newAccount());
        EditWorksActivity edit = launch(EditWorksActivity.class);
        checkTitleThenPictures(edit);
        pictures(2);
        pick(edit, 2);
        // Two picked pictures plus the add cell.
        assertEquals(3, ((RecyclerView) edit.findViewById(R.id.recycler_submit_works)).getAdapter().getItemCount());
        removePictures();
        submit(edit);
        waitForToast("图片上传失败!");
        // Writing the same file names again restores the pictures, so the upload passes and the
        // server's refusal is the toast shown.
        pictures(2);
        submit(edit);
        waitForToast("作品不存在");
    }

    @Test
    public void aRefusedEditOfNinePicturesKeepsThemAll() throws Exception {
        String token = signIn(newAccount());
        // Nine copies of KEPT fill the grid, leaving no add cell.
        SubmitWorksActivity edit = edit(open(newWork(token, "清蒸鱼", String.join("|", java.util.Collections.nCopies(9, KEPT)))));
        RecyclerView grid = edit.findViewById(R.id.recycler_submit_works);
        assertEquals(9, grid.getAdapter().getItemCount());
        call("exitLogin", token);
        submit(edit);
        waitForToast("请先登录");
        // A refused submit must leave all nine pictures in the grid.
        assertEquals(9, grid.getAdapter().getItemCount());
    }

    @Test
    public void anEditKeepsTheRemainingUploadedPicturesAndUploadsOnlyTheNewOnes() throws Exception {
        String token = signIn(newAccount());
        String second = "img.example/wsapp_works_20200101000000_1";
        SubmitWorksActivity edit = edit(open(newWork(token, "清蒸鱼", KEPT + "|" + second)));
        // Removes KEPT, so the remaining server picture comes first and the one new upload follows
        // it with index 0.
        click(cell(edit.findViewById(R.id.recycler_submit_works), 0).findViewById(R.id.iv_item_image_del));
        pictures(1);
        pick(edit, 1);
        submit(edit);
        waitFor("the edit screen to close", edit::isFinishing);
        JSONArray pics = myWorks(token).getJSONObject(0).getJSONArray("pic");
        assertEquals(2, pics.length());
        assertEquals(second, pics.getString(0));
        assertTrue(pics.getString(1), pics.getString(1).matches(UPLOADED + "0"));
    }

    @Test
    public void mineReloadsFromPageOneAfterPullingUp() throws Exception {
        String token = signIn(newAccount());
        for (int i = 1; i <= 11; i++) {
            newWork(token, "work" + i, KEPT);
        }
        HomeActivity home = launch(HomeActivity.class);
        RecyclerView works = home.findViewById(R.id.works_recycler_mine);
        waitFor("page 1", () -> works.getAdapter().getItemCount() == 10);
        pull(home, -300);
        waitFor("page 2", () -> works.getAdapter().getItemCount() == 11);

        WorksDetailsActivity details = openFromMine(home);
        newWork(token, "work12", KEPT);
        // Simulates returning to Mine, which must reload from page 1, now led by the newest
        // work12.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        waitFor("page 1 on return", () -> works.getAdapter().getItemCount() == 10 && first(works, "work12"));

        pull(home, -300);
        waitFor("page 2 again", () -> works.getAdapter().getItemCount() == 12);
        details = openFromMine(home);
        menu(details, R.id.tv_works_details_del);
        waitFor("the details to close", details::isFinishing);
        // Cell 0, work12, was the one opened and deleted, so page 1 reloads with work11 first.
        waitFor("page 1 after deleting", () -> works.getAdapter().getItemCount() == 10 && first(works, "work11"));
    }

    /**
     * Writes 4x4 PNGs named dish0, dish1 and so on; calling it again with the same count
     * overwrites the same files instead of adding more.
     */
    private static void pictures(int count) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < count; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "dish" + i + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /**
     * listFiles gives null when the folder is missing, so pictures() has to run first.
     */
    private static void removePictures() {
        for (File picture : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()) {
            picture.delete();
        }
    }

    /**
     * Clicks the grid's last cell, the add cell, picks the first count entries from the picker's
     * list, confirms with the button labelled with that count and then hands the picker's result
     * back to the screen by hand.
     */
    private void pick(Activity screen, int count) {
        RecyclerView grid = screen.findViewById(R.id.recycler_submit_works);
        click(cell(grid, grid.getAdapter().getItemCount() - 1));
        MatisseActivity picker = follow(screen, MatisseActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The list is taken as the second child of the picker's content root, so a change in that
        // layout breaks this lookup.
        ListView list = (ListView) root.getChildAt(1);
        for (int i = 0; i < count; i++) {
            // Each row view is built fresh from the adapter; position and id are both i.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        click(findText(root, "确定(" + count + ")"));
        // The picker's result is not delivered to the screen on its own here, so its code and
        // intent are passed to the screen's result callback directly.
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    private static View cell(RecyclerView grid, int position) {
        // Measures at 1080 px wide and at most 1920 high, then lays out, so holders exist for the
        // positions that fit; a position outside that area has no holder and the call below
        // throws.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Pausing home as the details screen covers it lets a later callActivityOnResume act as a real
     * return.
     */
    private WorksDetailsActivity openFromMine(HomeActivity home) {
        click(cell(home.findViewById(R.id.works_recycler_mine), 0));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        return loaded(follow(home, WorksDetailsActivity.class));
    }

    private static boolean first(RecyclerView works, String title) {
        return findText(cell(works, 0), title) != null;
    }

    /**
     * Sends only a down and an up event 100 ms apart at x 100, starting from y 400 and ending at
     * 400 + dy.
     */
    private static void pull(Activity screen, int dy) {
        View refresh = screen.findViewById(R.id.refresh_mine);
        long now = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
        idle();
    }

    /**
     * Returns the id at myWorks index 0, relying on the new work being listed first.
     */
    private static int newWork(String token, String title, String pics) throws Exception {
        call("submitWorks", token, "title", title, "desc", "desc of " + title, "pic", pics);
        return myWorks(token).getJSONObject(0).getInt("id");
    }

    private static JSONArray myWorks(String token) throws Exception {
        // The first 20 works are enough here, since no test creates more than 12.
        return call("myWorks", token, "page", "1", "pageSize", "20").getJSONObject("data").getJSONArray("list");
    }

    private WorksDetailsActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorksDetailsActivity.class);
        // Opens the details screen directly with the workId extra, then waits for it to load.
        return loaded(launch(WorksDetailsActivity.class, intent.putExtra("workId", id)));
    }

    private static WorksDetailsActivity loaded(WorksDetailsActivity details) {
        // Loaded once the title text is no longer empty.
        waitFor("the work", () -> !text(details, R.id.tv_works_details_name).isEmpty());
        return details;
    }

    private SubmitWorksActivity edit(WorksDetailsActivity details) {
        menu(details, R.id.tv_works_details_edit);
        return follow(details, SubmitWorksActivity.class);
    }

    /**
     * The title check must come first: with an empty title the screen reports the title, and only
     * once a title is set does it report the missing pictures.
     */
    private static void checkTitleThenPictures(Activity screen) {
        submit(screen);
        assertEquals("请输入标题!", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_submit_works_title)).setText("红烧肉");
        submit(screen);
        assertEquals("请选择图片!", ShadowToast.getTextOfLatestToast());
    }

    private static void submit(Activity screen) {
        click(screen.findViewById(R.id.tv_submit));
    }

    private static void menu(WorksDetailsActivity details, int item) {
        click(details.findViewById(R.id.iv_title_bar_right));
        // The title bar icon opens a popup, and the item is looked up in the latest popup window.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }
}
