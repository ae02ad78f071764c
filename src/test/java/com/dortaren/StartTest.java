package com.dortaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.dortaren.activity.FollowActivity;
import com.dortaren.activity.GraderewardActivity;
import com.dortaren.activity.MainActivity;
import com.dortaren.activity.UserChargeActivity;
import com.dortaren.activity.UserRechargeActivity;
import com.dortaren.activity.UserWithdrawalAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void eachEntryOpensItsScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertSame(main, MainActivity.mainactivity);
		Object[][] entries = { { R.id.mainfate, FateActivity.class, "一键匹配" },
				{ R.id.mainranking, RankingActivity.class, "排行榜" },
				{ R.id.mainshare, ShareMoneynActivity.class, "分享赚钱" },
				{ R.id.mainfriends, FollowActivity.class, "好友" },
				{ R.id.mainfollowing, FollowActivity.class, "关注" },
				{ R.id.mainfans, FollowActivity.class, "粉丝" },
				{ R.id.mainprices, UserChargeActivity.class, "收费设置" },
				{ R.id.mainwithdrawal, UserWithdrawalAccountActivity.class, "提现账户" },
				{ R.id.maingrade, GraderewardActivity.class, "等级奖励" },
				{ R.id.mainyonghu, YonghuActivity.class, "用户协议" },
				{ R.id.mainbozhu, BozhuActivity.class, "示例协议" } };
		int followType = 1;
		for (Object[] e : entries) {
			Button b = main.findViewById((Integer) e[0]);
			assertEquals(e[2], b.getText().toString());
			b.performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
			if (e[1] == FollowActivity.class) {
				assertEquals(followType++, next.getExtras().getInt("type"));
			}
		}
	}

	@Test
	public void lowBalancePromptOpensRecharge() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivity.mainactivity.Tankuang(4);
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UserRechargeActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
