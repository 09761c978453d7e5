// Stand-in for BaseRecyclerViewAdapterHelper 2.x: adapter whose rows are drawn by item providers chosen by view type.
package com.chad.library.adapter.base;

import android.util.SparseArray;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    private final SparseArray<BaseItemProvider<T, V>> providers = new SparseArray<>();
    protected ProviderDelegate mProviderDelegate = new ProviderDelegate();

    public MultipleItemRvAdapter(List<T> data) {
        super(0, data);
    }

    protected abstract int getViewType(T t);

    protected abstract void registerItemProvider();

    public void finishInitialize() {
        registerItemProvider();
    }

    @Override
    int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    int getLayoutId(int viewType) {
        return providers.get(viewType).layout();
    }

    @Override
    protected void convert(V helper, T item) {
        BaseItemProvider<T, V> provider = providers.get(getViewType(item));
        provider.mContext = mContext;
        // Unlike the library, this stub binds no click or long-click handling to the provider.
        provider.convert(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
    }

    public class ProviderDelegate {
        public void registerProvider(BaseItemProvider<T, V> provider) {
            providers.put(provider.viewType(), provider);
        }
    }
}
