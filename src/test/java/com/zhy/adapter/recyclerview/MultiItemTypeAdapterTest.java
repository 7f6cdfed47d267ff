package com.zhy.adapter.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MultiItemTypeAdapterTest {

    /** Claims the items whose first letter has the given case and shows them in its own layout. */
    private static ItemViewDelegate<String> delegate(final boolean upperCase, final int layoutId) {
        return new ItemViewDelegate<String>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(String item, int position) {
                return Character.isUpperCase(item.charAt(0)) == upperCase;
            }

            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(android.R.id.text1, s + position);
            }
        };
    }

    @Test
    public void eachItemIsBoundByTheDelegateThatClaimsIt() {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        MultiItemTypeAdapter<String> adapter = new MultiItemTypeAdapter<>(recyclerView.getContext(), Arrays.asList("a", "B"));
        adapter.addItemViewDelegate(delegate(false, android.R.layout.simple_list_item_1));
        adapter.addItemViewDelegate(delegate(true, android.R.layout.simple_list_item_2));

        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        ViewHolder lower = adapter.createViewHolder(recyclerView, adapter.getItemViewType(0));
        adapter.bindViewHolder(lower, 0);
        ViewHolder upper = adapter.createViewHolder(recyclerView, adapter.getItemViewType(1));
        adapter.bindViewHolder(upper, 1);

        assertEquals("a0", ((TextView) lower.getView(android.R.id.text1)).getText().toString());
        assertNull(lower.getView(android.R.id.text2));
        assertEquals("B1", ((TextView) upper.getView(android.R.id.text1)).getText().toString());
        assertNotNull(upper.getView(android.R.id.text2));
    }
}
