/*
 * Provides a list adapter that inflates one layout per row and delegates filling each row to a
 * caller-supplied binder. It also provides a helper that wires that adapter into a list view and
 * asks a listener for more data while scrolling. A data-set observer and a loadingMore flag make
 * sure one data change is needed before another load request.
 */
package com.netease.mpay.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.List;

public class ListWidgets {
	public static class ArrayListAdapter<T> extends BaseAdapter  {
		public interface ViewBinder<T>{
			public void bind(View root, T item, int position);
		}
		
		private Context context;
		private LayoutInflater inflater;
		private int layoutRes;
		private ViewBinder<T> binder;
		private List<T> items;
		/**
		 * clear and addAll notify observers only while this is set; notifyDataSetChanged sets it
		 * back to true.
		 */
		private boolean notifyEnabled = true;
		
		public ArrayListAdapter(Context context, List<T> items, int layout, ViewBinder<T> binder) {
			super();
			this.context = context;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.layoutRes = layout;
			this.items = items;
			this.binder = binder;
		}
		
		/**
		 * Reuses convertView when the list supplies one. It inflates with attachToRoot false
		 * because the list view attaches the row itself.
		 */
		private View bindView(int position, View convertView, ViewGroup parent, int layout) {

			View viewReused = convertView;
			if (viewReused == null) {
				viewReused = this.inflater.inflate(layout, parent, false);
			}
			
			T item = getItem(position);
			binder.bind(viewReused, item, position);
			return viewReused;
		}
		
		public void clear(){
			// items is the caller's list, not a copy, so this also empties the list that was
			// passed in.
			this.items.clear();
			if(notifyEnabled){
				notifyDataSetChanged();
			}
		}
		
		public void addAll(List<T> addition){
			this.items.addAll(addition);
			if(notifyEnabled){
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public T getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are simply positions, so they change when items are inserted or removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return bindView(position, convertView, parent, this.layoutRes);
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			notifyEnabled = true;
		}
		
	}
	
	public static class LoadMoreHelper<D>{
		public interface LoadMoreRequest<D>{
			
		}
		public interface LoadMoreListener<D>{
			public boolean shouldLoadMore(AdapterView<ListAdapter> view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
			public void onLoadMore(LoadMoreRequest<D> request);
		}
		
		private ArrayListAdapter<D> adapter;
		/**
		 * True from an onLoadMore call until the adapter next reports a data change.
		 */
		private boolean loadingMore = false;
		public LoadMoreHelper(Context context, final AdapterView<ListAdapter> listView, List<D> data, int layout, ArrayListAdapter.ViewBinder<D> binder){
			this(context,listView,data,layout,binder, null);
		}

		public LoadMoreHelper(Context context, final AdapterView<ListAdapter> listView, List<D> data, int layout, ArrayListAdapter.ViewBinder<D> binder, final LoadMoreListener<D> listener){
			super();
			this.adapter = new ArrayListAdapter<D>(context, data, layout, binder);
			// The adapter is set even when the constructor later throws for a non-AbsListView.
			listView.setAdapter(adapter);
			if(listener != null){
				loadingMore = false;
				// Any change, including clear or addAll with no new rows, re-allows loading.
				adapter.registerDataSetObserver(new DataSetObserver() {
					@Override
					public void onChanged() {
						loadingMore = false;
					}
				});
				// Only AbsListView exposes scroll callbacks, so other adapter views cannot use a
				// listener.
				if(listView instanceof AbsListView){
					((AbsListView) listView).setOnScrollListener(new AbsListView.OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView absListView, int i) {

						}

						@Override
						public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
							if(listener.shouldLoadMore(listView, firstVisibleItem, visibleItemCount, totalItemCount)){
								// loadingMore is reset when the adapter data changes, so onLoadMore
								// fires at most once per data change.
								if (!loadingMore) {
									loadingMore = true;
									// The request carries no data; the listener is expected to add
									// items, and that addition resets loadingMore.
									listener.onLoadMore(new LoadMoreRequest<D>(){});
								}
							}
						}
					});
				}else{
					throw new RuntimeException("auto-load-more feature only supports AdapterView descendent");
				}
			}
		}
		
		
		public ArrayListAdapter<D> getAdapter(){
			return this.adapter;
		}
	}
}
