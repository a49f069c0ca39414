/*
 * Backs a pager with one ExercisesFragment per question map, each built with the current tag flag,
 * listener and context. addList replaces the whole list and refreshes. getItemPosition answers
 * POSITION_NONE, so every shown page is rebuilt on refresh. instantiateItem then swaps the
 * fragment the base class found or made for a fresh one, so a value given to setTag reaches pages
 * built after it.
 */
package com.sylavan.edrivenew.ui.train;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ViewGroup;

import com.sylavan.edrivenew.interfaces.TestClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExercisesPagerAdapter extends FragmentPagerAdapter {
	private List<Map<String,String>> list = new ArrayList<Map<String,String>>();
	private Context context;
	private boolean tag = false;
	boolean flag = false;
	TestClickListener listener;
	FragmentManager fm;
	public ExercisesPagerAdapter(FragmentManager fm,boolean tag,TestClickListener listener,Context context) {
		super(fm);
		this.listener = listener;
		this.tag = tag;
		this.context = context;
		this.fm = fm;
		flag = tag;
	}

	@Override
	public Fragment getItem(int posi) {
		Log.i("tag", tag+"");
		return new ExercisesFragment(list.get(posi),tag,listener,context);
	}

	@Override
	public int getCount() {
		return list.size();
	}
	@Override  
    public Object instantiateItem(ViewGroup container, int position) {  
        Fragment fragments = (Fragment) super.instantiateItem(container, position);  
        String fragmentFlag = fragments.getTag();
        
        // The remove and the add share one transaction and reuse the old fragment's tag, so the
        // fragment manager still finds the page under that tag later.
        FragmentTransaction ta = fm.beginTransaction();
        ta.remove(fragments);
        fragments = getFrame(position);
        ta.add(container.getId(), fragments, fragmentFlag);
        ta.attach(fragments);
        ta.commit(); 
        return fragments;  
    }  
	@Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

	
    /**
     * Changes only fragments created after the call; pages already shown keep the old value until
     * the next refresh rebuilds them.
     */
    public void setTag(boolean tag){
    	Log.i("tag", tag+"");
    	this.tag = tag;
    }

	public Fragment getFrame(int posi){
		return new ExercisesFragment(list.get(posi),tag,listener,context);
	}
	public void addList(List<Map<String, String>>  zjList){
		// A null list is ignored, leaving the current pages in place.
		if(zjList != null){
			list.clear();
			list.addAll(zjList);
			notifyDataSetChanged();
		}
	}
	
}
