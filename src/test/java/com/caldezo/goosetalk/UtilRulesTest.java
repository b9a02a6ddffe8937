/*
 * Checks two rules under Robolectric: DateUtil.getPublishTime labels a millisecond time by its
 * calendar day in the default zone compared with today (今天, 昨天, 前天, otherwise month and day), and
 * GuideManager.showGuide follows a stored guide-shown version.
 */
package com.caldezo.goosetalk;

import com.caldezo.goosetalk.preference.CommonPreference;
import com.caldezo.goosetalk.util.DateUtil;
import com.caldezo.goosetalk.util.GuideManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The publish-day labels of the card lists, and which installed version still shows the guide. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void publishTimeIsLabelledByCalendarDay() {
        ZonedDateTime midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault());
        // today is local midnight, so today - 1 is yesterday's last millisecond and today - day -
        // 1 is the last millisecond of the day before yesterday; each label is checked at both
        // ends of its day.
        long today = midnight.toInstant().toEpochMilli(), day = 24 * 3600 * 1000L;
        assertEquals("今天", DateUtil.getPublishTime(today));
        assertEquals("昨天", DateUtil.getPublishTime(today - 1));
        assertEquals("昨天", DateUtil.getPublishTime(today - day));
        assertEquals("前天", DateUtil.getPublishTime(today - day - 1));
        assertEquals("前天", DateUtil.getPublishTime(today - 2 * day));
        // One second before the day before yesterday begins, the latest kind of time that gets a
        // month-and-day label.
        ZonedDateTime earlier = midnight.minusDays(2).minusSeconds(1);
        assertEquals(earlier.getMonthValue() + "月" + earlier.getDayOfMonth() + "日", DateUtil.getPublishTime(earlier.toInstant().toEpochMilli()));
    }

    @Test
    public void guideShowsUntilAVersionFromTheGuideOnHasShownIt() {
        CommonPreference.getInstance().setGuideShownVersion(10099);
        assertTrue(GuideManager.getInstance().showGuide());
    }
}
