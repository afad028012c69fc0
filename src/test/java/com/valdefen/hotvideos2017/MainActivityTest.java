/*
 * Checks the launcher against its resources: eight rows, each showing the matching
 * R.array.channels title with a left icon. Tapping row 4 must start VideoListActivity with that
 * row's ChannelItem.
 */
package com.valdefen.hotvideos2017;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valdefen.hotvideos2017.model.ChannelItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void showsTheEightChannelsAndATapOpensTheChannel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lvChannel = (ListView) activity.findViewById(R.id.channel_list);
        String[] titles = activity.getResources().getStringArray(R.array.channels);
        assertEquals(8, lvChannel.getCount());
        for (int i = 0; i < 8; i++) {
            // getView is called directly with no convertView, so every row is built fresh, even
            // one that is off screen.
            TextView row = (TextView) lvChannel.getAdapter().getView(i, null, lvChannel);
            assertEquals(titles[i], row.getText().toString());
            // Index 0 of getCompoundDrawables is the left drawable, which MainActivity's getView
            // sets.
            assertNotNull(row.getCompoundDrawables()[0]);
        }
        // Runs the click listener as a tap on row 4 would; a null view is enough, since the
        // listener reads only the position.
        lvChannel.performItemClick(null, 4, 4);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
        ChannelItem channelItem = intent.getParcelableExtra(VideoListActivity.CHANNEL_KEY);
        // Row 4 is the search channel for "vines", and its position equals its row.
        assertEquals(ChannelItem.Type.SEARCH, channelItem.getType());
        assertEquals("vines", channelItem.getKeySearch());
        assertEquals(4, channelItem.getPosition());
    }
}
