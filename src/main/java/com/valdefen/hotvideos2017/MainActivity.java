/*
 * Shows MyApplication.channelItemList as rows, each a TextView with the channel title and its icon
 * on the left. A tap starts VideoListActivity with the tapped ChannelItem as a Parcelable extra
 * under VideoListActivity.CHANNEL_KEY. The ArrayAdapter holds a reference to the shared list, not
 * a copy of it.
 */
package com.valdefen.hotvideos2017;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valdefen.hotvideos2017.model.ChannelItem;

/**
 * The launcher: lists the channels with their icons; a tap opens the videos of that channel.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ListView lvChannel = (ListView) findViewById(R.id.channel_list);
        lvChannel.setAdapter(new ArrayAdapter<ChannelItem>(this, R.layout.channel_item, MyApplication.channelItemList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses R.layout.channel_item and casts it to TextView,
                // so that layout's root must be a TextView; the text the base class sets from
                // toString is then replaced by the title.
                TextView tvChannel = (TextView) super.getView(position, convertView, parent);
                ChannelItem channelItem = getItem(position);
                tvChannel.setText(channelItem.getTitle());
                // The channel icon goes on the left side; the zeros leave the other three sides
                // without a drawable.
                tvChannel.setCompoundDrawablesWithIntrinsicBounds(channelItem.getDrawableId(), 0, 0, 0);
                return tvChannel;
            }
        });
        lvChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, VideoListActivity.class);
                // getItemAtPosition returns the adapter's ChannelItem, which the Intent carries in
                // its Parcelable form.
                intent.putExtra(VideoListActivity.CHANNEL_KEY, (ChannelItem) adapterView.getItemAtPosition(position));
                startActivity(intent);
                // The slide animation is set right after startActivity, so it applies to this
                // transition.
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
    }
}
