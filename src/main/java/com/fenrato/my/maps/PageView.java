/*
 * A ViewPager that, in both constructors, builds 6000 strings (a fixed prefix plus each index) and
 * shows them through a PageAdapter. This means every instance starts out with the same generated
 * pages.
 */
package com.fenrato.my.maps;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.fenrato.my.maps.adapter.PageAdapter;

import java.util.ArrayList;
import java.util.List;

public class PageView extends ViewPager{
    public PageView(Context context) {
        super(context);
        initView(context);
    }

    public PageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    private void initView(Context ctx){
        List<String> list = new ArrayList<>();
        for(int i=0;i<6000;i++){
            list.add("xxxxxxxxxxxxxxxxxxxxx"+i);
        }
        PageAdapter adapter = new PageAdapter(list,ctx);
        setAdapter(adapter);
    }
}
