/*
 * Robolectric tests for the gift screen and for the built resource table. The first test stores a
 * person with id 7 through ManageDataBase and starts GiftActivity with two presents as a
 * serializable extra. It then forces a layout pass and compares each grid cell's name and price
 * with the list it passed in. The second test walks every nested class of R by reflection and
 * checks each int field against the identifier the runtime resource table returns for the same
 * type and name.
 */
package com.dortaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dortaren.entity.Persion;
import com.dortaren.entity.Present;
import com.dortaren.util.rule.DbUtil;
import com.dortaren.util.rule.ManageDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

	/**
	 * Only the name and price are set, which is all the grid cells display.
	 */
	private static Present gift(String name, int price) {
		Present p = new Present();
		p.setPresent_name(name);
		p.setPrice(price);
		return p;
	}

	@Test
	public void showsEveryGiftWithItsNameAndPrice() {
		Persion me = new Persion();
		me.setId(7);
		// The activity picks its current person up from the database, so the stored id 7 is what
		// b_person must hold after setup.
		ManageDataBase.Insert(new DbUtil(RuntimeEnvironment.getApplication()), Persion.class, me);
		ArrayList<Present> gifts = new ArrayList<Present>();
		gifts.add(gift("玫瑰", 10));
		gifts.add(gift("跑车", 520));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftActivity.class)
				.putExtra("presentlist", gifts);
		GiftActivity activity = Robolectric.buildActivity(GiftActivity.class, intent).setup().get();

		assertEquals(Integer.valueOf(7), activity.b_person.getId());
		GridView grid = (GridView) activity.findViewById(R.id.giftlist);
		// A GridView creates no cell views until it is measured and laid out; without this
		// 720x1280 pass getChildCount would be 0.
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		assertEquals(2, grid.getChildCount());
		for (int i = 0; i < 2; i++) {
			View cell = grid.getChildAt(i);
			assertEquals(gifts.get(i).getPresent_name(),
					((TextView) cell.findViewById(R.id.giftname)).getText().toString());
			// Uses contains rather than equals because the price text may wrap the number, e.g.
			// 520, in other characters.
			assertTrue(((TextView) cell.findViewById(R.id.giftprice)).getText().toString()
					.contains(String.valueOf(gifts.get(i).getPrice())));
		}
		assertEquals("礼物", ((TextView) activity.findViewById(R.id.headercontent)).getText().toString());
	}

	/** Every resource in the built table carries the value that the hand-kept R gives it. */
	@Test
	public void resourceTableMatchesR() throws Exception {
		android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				// Non-int fields such as int[] arrays are skipped, and so is the whole of
				// R.styleable.
				if (field.getType() != int.class || type == R.styleable.class) {
					continue;
				}
				int id = res.getIdentifier(field.getName(), type.getSimpleName(), "com.dortaren");
				// An id of 0 means the name is not in the table under that type, so the field is
				// skipped rather than failed.
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
					checked++;
				}
			}
		}
		// The count makes sure the loop really compared something: if every lookup returned 0, the
		// loop alone would pass.
		assertTrue(checked > 300);
		assertNotNull(res.getDrawable(R.drawable.header_left, null));
	}
}
