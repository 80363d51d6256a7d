/*
 * Checks the message and notice lists, which load pages from the server into pull-to-refresh
 * lists. Taps on rows open MsgDetailActivity, and on return the list reloads with the message
 * marked read. row and openRow add one to a position to step over the row in front of the items.
 * The read-state waits pause and resume the activity to force a reload, but only while no loading
 * dialog is showing. Logged out, each list hides and a dialog sends the user to LogonAndSignAct.
 */
package com.renmelor.rongbeiwang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelor.R;
import com.renmelor.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * My messages (MessageActivity, MsgListFragment) and notices (NoticeFragment) against the local
 * server: paged lists, a tap that opens MsgDetailActivity, a message read after it is opened.
 */
public class MessagesTest extends ServerTest {

	static PullToRefreshListView list(Activity a, int id) {
		return (PullToRefreshListView) a.findViewById(id);
	}

	static String row(ListView list, int position, int id) {
		// The adapter count is 5 for three messages, so the items start one row in.
		return text(list.getAdapter().getView(position + 1, null, list), id);
	}

	/** Taps a row (below the list's pull header) and returns the detail screen it opens. */
	static MsgDetailActivity openRow(Activity a, ListView list, int position) throws Exception {
		list.performItemClick(null, position + 1, position + 1);
		Intent detail = awaitStarted(a);
		assertEquals(MsgDetailActivity.class.getName(), detail.getComponent().getClassName());
		return open(MsgDetailActivity.class, detail);
	}

	@Test
	public void messageActivityPagesOpensAMessageAndMarksItRead() throws Exception {
		logOn();
		ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
		final MessageActivity a = c.get();
		final ListView list = a.listView;
		// Five adapter rows stand for the three messages shown.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		assertEquals("平台活动", row(list, 0, R.id.texMsgName));
		// After the first page, pageNo already points at page 2.
		assertEquals(2, a.pageNo);

		// Pulling up gets the "all loaded" toast; pageNo stays at 2 and the three messages are
		// kept.
		pull(a.refreshList, true);
		awaitToast("项目已经全部加载");
		assertEquals(2, a.pageNo);
		assertEquals(3, a.messages.size());

		MsgDetailActivity detail = openRow(a, list, 0);
		assertEquals("\t\t\t每天捡贝壳，现金拿不停！", text(detail, R.id.texMsgDetailMsg));
		// back on the list, it reloads and shows the message as read
		await(() -> {
			if (a.messages.size() == 3 && a.messages.get(0).getStatus() == 1) {
				return true;
			}
			// Only restarting the screen while no load is running avoids stacking reloads; each
			// pass checks again after the reload.
			if (!a.loadingDialog.isShowing()) {
				c.pause().resume();
			}
			return false;
		});
		View first = list.getAdapter().getView(1, null, list);
		// A read message's name is drawn in the 999999 gray.
		assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.color_gray_text_999999),
				((TextView) first.findViewById(R.id.texMsgName)).getCurrentTextColor());
	}

	@Test
	public void msgPageMessageTabOpensAMessageAndMarksItRead() throws Exception {
		logOn();
		ActivityController<MsgPageActivity> c = Robolectric.buildActivity(MsgPageActivity.class,
				new Intent().putExtra("title", "消息")).setup();
		final MsgPageActivity a = c.get();
		assertEquals("我的消息", text(a, R.id.texMenuTitle));
		final ListView list = list(a, R.id.lisMessageList).getRefreshableView();
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);

		MsgDetailActivity detail = openRow(a, list, 1);
		assertEquals("\t\t\t您已成功投资新手专享101期5000元。", text(detail, R.id.texMsgDetailMsg));
		await(() -> {
			// Item 2 of the adapter is the message at row position 1 that was opened, since the
			// adapter includes the leading row.
			if (list.getAdapter().getCount() == 5 && ((com.renmelor.rongbeiwang.model.Message) list
					.getAdapter().getItem(2)).getStatus() == 1) {
				return true;
			}
			if (!ShadowDialog.getLatestDialog().isShowing()) {
				c.pause().resume();
			}
			return false;
		});
	}

	@Test
	public void messageListsLoggedOutOfferLogOn() throws Exception {
		MessageActivity a = open(MessageActivity.class);
		// Logged out, the list is hidden and the cancel button of the dialog still leads to
		// log-on, finishing the message screen.
		assertEquals(View.GONE, a.refreshList.getVisibility());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("登录后才能查看消息，现在登录？", ((TextView) dialog.findViewById(R.id.texSelectMsg)).getText().toString());
		dialog.findViewById(R.id.butSelectCancel).performClick();
		assertEquals(LogonAndSignAct.class.getName(), awaitStarted(a).getComponent().getClassName());
		assertTrue(a.isFinishing());

		MsgPageActivity page = open(MsgPageActivity.class, new Intent().putExtra("title", "消息"));
		assertEquals(View.GONE, list(page, R.id.lisMessageList).getVisibility());
		ShadowDialog.getLatestDialog().findViewById(R.id.butSelectCancel).performClick();
		assertEquals(LogonAndSignAct.class.getName(), awaitStarted(page).getComponent().getClassName());
		assertTrue(page.isFinishing());
	}

	@Test
	public void noticesPageAndOpenANotice() throws Exception {
		// Notices load without a log-on.
		MsgPageActivity a = open(MsgPageActivity.class, new Intent().putExtra("title", "公告"));
		assertEquals("公告", text(a, R.id.texMenuTitle));
		PullToRefreshListView view = list(a, R.id.lisNotic);
		final ListView list = view.getRefreshableView();
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		assertEquals("平台系统升级公告", row(list, 0, R.id.texMsgName));

		ShadowToast.reset();
		// Pulling up reports all loaded; pulling down reloads the same five rows.
		pull(view, true);
		awaitToast("项目已经全部加载");
		pull(view, false);
		await(() -> list.getAdapter().getCount() == 5);

		MsgDetailActivity detail = openRow(a, list, 2);
		assertEquals("\t\t\t新手专享项目年化收益13%，每人限投一次。", text(detail, R.id.texMsgDetailMsg));

		// The rabMsg2 button switches the page to the message tab and its title.
		a.findViewById(R.id.rabMsg2).performClick();
		assertEquals("我的消息", text(a, R.id.texMenuTitle));
	}
}
