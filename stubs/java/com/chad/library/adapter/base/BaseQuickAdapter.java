/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter: a RecyclerView.Adapter over a list that
 * inflates one row layout, hands each row to convert() and reports row and child clicks, because no registry
 * serves the 2.x library (only 3.x/4.x, in other packages and built on AndroidX).
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

	public interface OnItemClickListener {
		void onItemClick(BaseQuickAdapter adapter, View view, int position);
	}

	public interface OnItemChildClickListener {
		void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
	}

	protected Context mContext;
	protected List<T> mData;
	private int mLayoutResId;
	private RecyclerView mRecyclerView;
	private OnItemClickListener mOnItemClickListener;
	private OnItemChildClickListener mOnItemChildClickListener;

	public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
		mData = data == null ? new ArrayList<T>() : data;
		mLayoutResId = layoutResId;
	}

	public BaseQuickAdapter(@Nullable List<T> data) {
		this(0, data);
	}

	protected abstract void convert(K helper, T item);

	/** The layout for a view type; multi-type adapters override it. */
	protected int getLayoutId(int viewType) {
		return mLayoutResId;
	}

	/** Binds the adapter to the RecyclerView, which getViewByPosition then searches. */
	public void bindToRecyclerView(RecyclerView recyclerView) {
		if (mRecyclerView != null) {
			throw new RuntimeException("Don't bind twice");
		}
		mRecyclerView = recyclerView;
		recyclerView.setAdapter(this);
	}

	public void setNewData(@Nullable List<T> data) {
		mData = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	public void addData(Collection<? extends T> newData) {
		mData.addAll(newData);
		notifyItemRangeInserted(mData.size() - newData.size(), newData.size());
	}

	public List<T> getData() {
		return mData;
	}

	@Nullable
	public T getItem(int position) {
		if (position >= 0 && position < mData.size()) {
			return mData.get(position);
		}
		return null;
	}

	/** The child view of the row shown at this position, or null when that row is not laid out. */
	@Nullable
	public View getViewByPosition(int position, int viewId) {
		if (mRecyclerView == null) {
			return null;
		}
		BaseViewHolder holder = (BaseViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
		return holder == null ? null : holder.getView(viewId);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnItemChildClickListener(OnItemChildClickListener listener) {
		mOnItemChildClickListener = listener;
	}

	OnItemChildClickListener getOnItemChildClickListener() {
		return mOnItemChildClickListener;
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		mContext = parent.getContext();
		View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
		final BaseViewHolder holder = new BaseViewHolder(view);
		holder.setAdapter(this);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = holder.getLayoutPosition();
				if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
					mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
				}
			}
		});
		return (K) holder;
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		convert(holder, getItem(position));
	}
}
