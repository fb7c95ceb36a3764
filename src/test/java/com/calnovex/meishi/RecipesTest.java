/*
 * Tests the recipe screens: search with saved history and recommendations, paged results with
 * refresh and load-more, categories and their sub-category tags, collecting from the details
 * screen and from the mine collection list, and the flow layout's wrapping. Expected values are
 * mostly fetched from the server with call, so assertions follow its data rather than fixed names.
 * Helpers near the end read row texts from a RecyclerView, tap the row holding a text, and send
 * drag gestures to SmartRefreshLayout.
 */
package com.calnovex.meishi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovex.meishi.activity.FoodDetailsActivity;
import com.calnovex.meishi.activity.HomeActivity;
import com.calnovex.meishi.activity.SearchActivity;
import com.calnovex.meishi.activity.SearchDetailsActivity;
import com.calnovex.meishi.activity.SortActivity;
import com.calnovex.meishi.activity.SortDetailsActivity;
import com.calnovex.meishi.ui.FlowLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RecipesTest extends AppTestCase {

    @Test
    public void searchKeepsHistoryAndOpensResults() {
        SearchActivity search = launch(SearchActivity.class);
        View history = search.findViewById(R.id.rl_search_history);
        // A fresh launch with no saved terms keeps the history block hidden.
        assertEquals(View.GONE, history.getVisibility());
        EditText box = search.findViewById(R.id.et_search_content);
        box.setText("家常菜");
        click(search.findViewById(R.id.tv_search));
        // opened pops the started intent and returns its search extra; a search must both open the
        // results screen and reveal the history block.
        assertEquals("家常菜", opened(search));
        assertEquals(View.VISIBLE, history.getVisibility());
        // The surrounding spaces are trimmed: the results screen receives the bare term, and the
        // keyboard's search action behaves like the button.
        box.setText(" 土豆 ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("土豆", opened(search));

        // A new SearchActivity shows both earlier terms, so history outlives the screen; it is
        // compared as a set because the order is not asserted.
        SearchActivity again = launch(SearchActivity.class);
        RecyclerView kept = again.findViewById(R.id.recycler_search_history);
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_search_history).getVisibility());
        assertEquals(Set.of("土豆", "家常菜"), new HashSet<>(texts(kept)));
        tap(kept, "土豆");
        assertEquals("土豆", opened(again));
        tap(again.findViewById(R.id.recycler_search_recommend), "红烧肉");
        assertEquals("红烧肉", opened(again));
        // After tapping a saved term and a recommendation, the history list on this screen still
        // holds exactly two rows.
        assertEquals(2, kept.getAdapter().getItemCount());

        // Clearing hides the block and empties the adapter; the fresh launch below shows the
        // stored history is gone as well.
        click(again.findViewById(R.id.tv_clear_search_history));
        assertEquals(View.GONE, again.findViewById(R.id.rl_search_history).getVisibility());
        assertEquals(0, kept.getAdapter().getItemCount());
        assertEquals(View.GONE, launch(SearchActivity.class).findViewById(R.id.rl_search_history).getVisibility());
    }

    @Test
    public void emptySearchTermOnlyWarns() {
        SearchActivity search = launch(SearchActivity.class);
        click(search.findViewById(R.id.tv_search));
        assertEquals("搜索内容不能为空!", ShadowToast.getTextOfLatestToast());
        // Resetting the toast record makes the second check prove that a spaces-only term warns
        // again, rather than reading the first toast.
        ShadowToast.reset();
        EditText box = search.findViewById(R.id.et_search_content);
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals("搜索内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        // Blank terms save no history and open nothing.
        assertEquals(View.GONE, launch(SearchActivity.class).findViewById(R.id.rl_search_history).getVisibility());
    }

    @Test
    public void searchResultsPageUntilTheCountAndOpenRecipes() throws Exception {
        // The server reports 12 matches, so with pageSize 10 page 1 holds 10 rows and page 2 the
        // remaining 2.
        JSONObject page1 = call("search", null, "recipeName", "家常菜", "page", "1", "pageSize", "10").getJSONObject("data");
        assertEquals(12, page1.getInt("count"));
        SearchDetailsActivity results = launch(SearchDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchDetailsActivity.class).putExtra("search", "家常菜"));
        RecyclerView list = results.findViewById(R.id.recycler_search_details);
        SmartRefreshLayout refresh = results.findViewById(R.id.refresh_search_details);
        waitFor("page 1", () -> list.getAdapter().getItemCount() == 10);
        // rowNames scrolls to each position before reading it, so all ten rows are compared in
        // order, not only those on screen.
        assertEquals(values(page1.getJSONArray("list"), "name"), rowNames(list));

        pullUp(refresh, list);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 12 && !refresh.isLoading());
        // A third pull-up once all 12 rows are loaded must not start loading, since the reported
        // count has been reached.
        pullUp(refresh, list);
        assertFalse(refresh.isLoading());

        // The list is scrolled back to the top before a 300-pixel downward drag, which should
        // start a refresh.
        list.scrollToPosition(0);
        idle();
        pull(refresh, 300);
        assertTrue(refresh.isRefreshing());
        waitFor("page 1 again", () -> !refresh.isRefreshing());
        // The refresh restores page 1's rows, and load-more afterwards fetches page 2 again, so
        // paging restarts from the first page.
        assertEquals(values(page1.getJSONArray("list"), "name"), rowNames(list));
        pullUp(refresh, list);
        waitFor("page 2 after the refresh", () -> list.getAdapter().getItemCount() == 12 && !refresh.isLoading());

        JSONObject first = page1.getJSONArray("list").getJSONObject(0);
        list.scrollToPosition(0);
        // Scrolling to the top lays out the first row, since tap only searches rows currently laid
        // out.
        tap(list, first.getString("name"));
        Intent opened = shadowOf(results).getNextStartedActivity();
        assertEquals(FoodDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The details intent carries the recipe id and its name as the title extra.
        assertEquals(first.getInt("id"), opened.getIntExtra("id", 0));
        assertEquals(first.getString("name"), opened.getStringExtra("title"));
    }

    @Test
    public void categoriesShowServerSubCategoriesAsTags() throws Exception {
        SortActivity sort = launch(SortActivity.class);
        RecyclerView grid = sort.findViewById(R.id.recycler_sort);
        // The grid's eleven top-level names are checked in order.
        assertEquals(List.of("功效", "人群", "疾病", "体质", "菜系", "小吃", "菜品", "口味", "加工工艺", "厨房用具", "场景"), texts(grid));
        tap(grid, "菜系");
        SortDetailsActivity details = follow(sort, SortDetailsActivity.class);
        // The tapped category passes its id as parentId; the same id is queried from the server
        // below.
        assertEquals(223, details.getIntent().getIntExtra("parentId", 0));
        assertEquals("菜系", ((TextView) details.findViewById(R.id.tv_title_bar_content)).getText().toString());
        // pageSize 1000 fetches the sub-categories in one page so their count and order can be
        // compared with the tags.
        List<Object> expected = values(call("recipeCate", null, "parentId", "223", "page", "1", "pageSize", "1000")
                .getJSONObject("data").getJSONArray("list"), "name");
        RecyclerView tags = details.findViewById(R.id.recycler_sort_details);
        assertTrue(tags.getLayoutManager() instanceof FlowLayoutManager);
        waitFor("sub-categories", () -> tags.getAdapter().getItemCount() == expected.size());
        assertEquals(expected, texts(tags));
        tap(tags, (String) expected.get(1));
        // Tapping a tag opens a search for the tag's name.
        assertEquals(expected.get(1), follow(details, SearchDetailsActivity.class).getIntent().getStringExtra("search"));
    }

    @Test
    public void collectingAndUncollectingChangeTheServer() throws Exception {
        String token = signIn(newAccount());
        // Recipe 5 is read from the server first to supply the expected name, tag, time and steps.
        JSONObject recipe = call("recipeInfo", null, "id", "5").getJSONObject("data");
        FoodDetailsActivity food = launch(FoodDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FoodDetailsActivity.class).putExtra("id", 5).putExtra("title", recipe.getString("name")));
        TextView collect = food.findViewById(R.id.tv_food_details_collect);
        // Details load asynchronously; the other fields are read only after the name has appeared.
        waitText(food.findViewById(R.id.tv_food_details_name), recipe.getString("name"));
        assertEquals("收藏", collect.getText().toString());
        assertEquals(recipe.getString("tag"), text(food, R.id.tv_food_details_tag));
        assertEquals(recipe.getString("cookingtime"), text(food, R.id.tv_food_details_time));
        assertEquals(recipe.getString("steps"), text(food, R.id.tv_food_details_steps));

        click(collect);
        waitText(collect, "已收藏");
        // collectionList returns the account's collected ids, so the server state is checked and
        // not only the label: [5] after collecting, empty after uncollecting.
        assertEquals(List.of(5), collected(token));
        click(collect);
        waitText(collect, "收藏");
        assertEquals(List.of(), collected(token));
    }

    @Test
    public void collectingSignedOutShowsTheServersMessage() {
        // No sign-in here, so the collect request goes out without a token.
        FoodDetailsActivity food = launch(FoodDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FoodDetailsActivity.class).putExtra("id", 5));
        TextView collect = food.findViewById(R.id.tv_food_details_collect);
        // Waiting for the name ensures the click hits a loaded screen.
        waitFor("recipe", () -> !text(food, R.id.tv_food_details_name).isEmpty());
        click(collect);
        // The warning comes from the server's answer, and the label stays unchanged.
        waitForToast("请先登录");
        assertEquals("收藏", collect.getText().toString());
    }

    @Test
    public void mineCollectionOpensRecipesAndDropsUncollectedRows() throws Exception {
        String token = signIn(newAccount());
        // Recipes 3 and then 7 are collected on the server before the app opens.
        call("collect", token, "id", "3");
        call("collect", token, "id", "7");
        HomeActivity home = launch(HomeActivity.class);
        click(home.findViewById(R.id.tv_show_mine_collection));
        RecyclerView list = home.findViewById(R.id.collection_recycler_mine);
        assertEquals(View.VISIBLE, list.getVisibility());
        waitFor("collections", () -> list.getAdapter().getItemCount() == 2);
        String name3 = call("recipeInfo", null, "id", "3").getJSONObject("data").getString("name");
        String name7 = call("recipeInfo", null, "id", "7").getJSONObject("data").getString("name");
        // The list shows the later collection first: 7, then 3.
        assertEquals(List.of(name7, name3), texts(list));

        tap(list, name7);
        FoodDetailsActivity food = follow(home, FoodDetailsActivity.class);
        assertEquals(7, food.getIntent().getIntExtra("id", 0));
        TextView collect = food.findViewById(R.id.tv_food_details_collect);
        // Opened from the collection, the details screen shows the collected label.
        waitText(collect, "已收藏");
        click(collect);
        waitText(collect, "收藏");
        assertEquals(List.of(3), collected(token));
        // Uncollecting removes recipe 7's row from the home list still open behind the details
        // screen.
        assertEquals(List.of(name3), texts(list));
        // Collecting again and uncollecting again leave the list at one row, so re-collecting from
        // details does not add the row back.
        click(collect);
        waitText(collect, "已收藏");
        click(collect);
        waitText(collect, "收藏");
        assertEquals(List.of(name3), texts(list));
    }

    @Test
    public void flowLayoutWrapsItemsThatDoNotFitToTheNextRow() {
        // All 20 recommendations are laid out at once, so each child can be compared with its
        // neighbour.
        RecyclerView flow = launch(SearchActivity.class).findViewById(R.id.recycler_search_recommend);
        RecyclerView.LayoutManager lm = flow.getLayoutManager();
        // left and right are the inner edges of the list after padding.
        int left = flow.getPaddingLeft(), right = flow.getWidth() - flow.getPaddingRight();
        assertEquals(20, flow.getChildCount());
        int rows = 1;
        for (int i = 1; i < flow.getChildCount(); i++) {
            View prev = flow.getChildAt(i - 1), v = flow.getChildAt(i);
            assertTrue(lm.getDecoratedRight(v) <= right);
            // Items on the same row sit edge to edge, each starting where the previous one ends.
            if (lm.getDecoratedTop(v) == lm.getDecoratedTop(prev)) {
                assertEquals(lm.getDecoratedRight(prev), lm.getDecoratedLeft(v));
            } else {
                rows++;
                // A wrapped item starts at the left edge, and the wrap must have been needed:
                // prev's right plus the item's width exceeds the right edge. With left 10, prev
                // right 300, item right 110 and right 380, 300 + 110 - 10 = 400 > 380.
                assertEquals(left, lm.getDecoratedLeft(v));
                assertTrue(lm.getDecoratedRight(prev) + lm.getDecoratedRight(v) - left > right);
                assertTrue(lm.getDecoratedTop(v) >= lm.getDecoratedBottom(prev));
            }
        }
        // At least one wrap proves the layout really breaks rows.
        assertTrue(rows > 1);
    }

    private static void waitText(TextView view, String text) {
        waitFor(text, () -> text.equals(view.getText().toString()));
    }

    /**
     * Pops the oldest started intent, requires it to open the results screen, and returns its
     * search term.
     */
    private String opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(SearchDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("search");
    }

    private static List<Object> collected(String token) throws Exception {
        return values(call("collectionList", token).getJSONArray("data"), "id");
    }

    /**
     * Collects one key from each object of a JSON array, keeping array order.
     */
    private static List<Object> values(JSONArray list, String key) throws Exception {
        List<Object> values = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            values.add(list.getJSONObject(i).get(key));
        }
        return values;
    }

    /**
     * Reads the first text of each laid-out child in child order; the idle first lets pending
     * layout finish.
     */
    private static List<String> texts(RecyclerView list) {
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(firstText(list.getChildAt(i)));
        }
        return texts;
    }

    /**
     * Unlike texts, it walks every adapter position and scrolls each into view, since
     * findViewHolderForAdapterPosition returns nothing for rows not laid out.
     */
    private static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.tv_item_search_details_name)).getText().toString());
        }
        return names;
    }

    /**
     * Depth-first search for the first TextView; returns null when the subtree has none.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /**
     * Clicks the whole row containing the text, not the text view itself, and fails if no laid-out
     * row holds it.
     */
    private static void tap(RecyclerView list, String text) {
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                click(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Scrolling to the last row first puts the list at its bottom, where an upward drag can
     * trigger load-more.
     */
    private static void pullUp(SmartRefreshLayout refresh, RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        pull(refresh, -300);
    }

    /**
     * Sends only a down and an up event at x 100, both stamped now and dy pixels apart vertically:
     * positive dy drags downward, negative upward.
     */
    private static void pull(SmartRefreshLayout refresh, int dy) {
        long now = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
    }
}
