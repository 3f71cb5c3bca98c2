/*
 * Drives the applicant choice with Robolectric: a company publishes a requirement, people apply,
 * and the company opens its published orders and taps the applicants area of the first row to
 * reach a grid of applicants. One test checks that a grid tile reused for an applicant without a
 * head picture falls back to the default avatar. The other walks a grid tap through the detail
 * page, the terms page and the agreement picture back to home, then finds the order under status
 * "4" for both sides. Each screen is built from the intent the previous one started.
 */
package com.elmedex.app.activity.fenzi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmedex.app.R;
import com.elmedex.app.activity.MainActivity;
import com.elmedex.app.activity.PeerCase;
import com.elmedex.app.activity.xm.ElmedexShowPicActivity;
import com.elmedex.app.dto.user.UserDTO;
import com.elmedex.app.view.refresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A company chooses the applicant of its requirement; the order then waits for both under 待确认. */
public class SelectApplicantTest extends PeerCase {

    /** The first row of my orders with the status ("1" 发布中, "4" 待确认...), as the order hub opens them. */
    private static View firstOrder(String status) throws Exception {
        // The hub chooses its list by the "status" extra; these tests use "1" for published orders
        // and "4" for orders awaiting confirmation.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElmedexUserStatusActivity.class).putExtra("status", status);
        ElmedexUserStatusActivity orders = Robolectric.buildActivity(ElmedexUserStatusActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.common_listview)).getRefreshableView();
        // getView(1) needs at least two rows, so the wait asks for a count above one; row 0 is
        // passed over.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list.getAdapter().getView(1, null, list);
    }

    private static Intent started(Activity a) throws Exception {
        // The start may follow an answer that arrives later, so the queue is peeked until an
        // intent is there, and only then taken, which also removes it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void aRecycledTileOfAnApplicantWithoutPictureShowsTheDefault() throws Exception {
        File head = File.createTempFile("head", ".png");
        try (OutputStream out = new FileOutputStream(head)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserDTO pictured = user("13912200002", 1, obj("name", "李雷", "nickName", "雷雷", "personheadImg", "file://" + head.getPath()));
        UserDTO plain = user("13912200003", 1, obj("name", "王芳", "nickName", "芳芳"));
        UserDTO company = user("13912210002", 2, obj("companyName", "青木广告"));
        long require = requirement(company, "海报设计");
        apply(require, pictured);
        apply(require, plain);
        signIn(company, 2);

        firstOrder("1").findViewById(R.id.partuser_layout).performClick();
        // The applicants intent is read from the application's shadow, not the hub's, and passed
        // through delivered before the grid screen is built from it.
        Intent applicants = delivered(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ElmedexSelectUserActivity select = Robolectric.buildActivity(ElmedexSelectUserActivity.class, applicants).setup().get();
        GridView grid = (GridView) select.findViewById(R.id.gridView);
        View tile = grid.getAdapter().getView(0, null, grid);
        assertEquals("雷雷", text(tile, R.id.name));
        ImageView pic = (ImageView) tile.findViewById(R.id.pic);
        // Waiting until the loaded picture replaces the default means the later check proves the
        // default is put back, not merely never replaced.
        waitFor(() -> shadowOf(pic.getDrawable()).getCreatedFromResId() != R.drawable.centerdefuavatar);
        // Passing tile as convertView makes the adapter rebind the same view for the applicant
        // with no picture, and pic still points into it.
        assertEquals("芳芳", text(grid.getAdapter().getView(1, tile, grid), R.id.name));
        // The reused tile must show the default again, or the first applicant's picture would
        // linger on the second.
        assertEquals(R.drawable.centerdefuavatar, shadowOf(pic.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void choosingAnApplicantMakesAnOrderToConfirm() throws Exception {
        UserDTO person = user("13912200001", 1, obj("name", "韩梅梅", "nickName", "梅梅"));
        UserDTO company = user("13912210001", 2, obj("companyName", "青木设计"));
        apply(requirement(company, "包装设计"), person);
        signIn(company, 2);

        firstOrder("1").findViewById(R.id.partuser_layout).performClick();
        Intent applicants = delivered(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ElmedexSelectUserActivity select = Robolectric.buildActivity(ElmedexSelectUserActivity.class, applicants).setup().get();
        GridView grid = (GridView) select.findViewById(R.id.gridView);
        assertEquals("梅梅", text(grid.getAdapter().getView(0, null, grid), R.id.name));
        // A null view and id 0 suffice: the click reaches the grid's item listener by position 0.
        grid.performItemClick(null, 0, 0);

        ElmedexUserDetailActivity detail = Robolectric.buildActivity(ElmedexUserDetailActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        waitFor(() -> detail.reqResponse != null);
        // Push is expected hidden, and only once reqResponse is set is the page's state settled
        // enough to check it.
        assertEquals(View.GONE, detail.findViewById(R.id.push).getVisibility());
        detail.findViewById(R.id.next).performClick();

        ElmedexPublishRequireActivity terms = Robolectric.buildActivity(ElmedexPublishRequireActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // require_name matching the title shows the terms page has its data before next is tapped.
        waitFor(() -> "包装设计".equals(terms.require_name.getText().toString()));
        terms.findViewById(R.id.next).performClick();
        Intent agreement = started(terms);
        assertEquals(ElmedexShowPicActivity.class.getName(), agreement.getComponent().getClassName());

        ElmedexShowPicActivity pic = Robolectric.buildActivity(ElmedexShowPicActivity.class, agreement).setup().get();
        pic.findViewById(R.id.next).performClick();
        Intent home = started(pic);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getStringExtra("item"));

        // The company's status "4" list shows the order first; signing in as the applicant then
        // shows it in his "4" list too.
        assertEquals("包装设计", text(firstOrder("4"), R.id.order_name_info));
        signIn(person, 1);
        assertEquals("包装设计", text(firstOrder("4"), R.id.order_name_info));
    }
}
