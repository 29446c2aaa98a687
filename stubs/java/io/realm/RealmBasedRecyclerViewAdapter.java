/* Stand-in for realm-recyclerview (not served): a RecyclerView adapter over live RealmResults. */
package io.realm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class RealmBasedRecyclerViewAdapter<T extends RealmObject, VH extends RealmViewHolder>
        extends RecyclerView.Adapter<VH> {
    protected RealmResults<T> realmResults;

    /** With automaticUpdate, every commit to the Realm rebinds the list; animations are not kept. */
    public RealmBasedRecyclerViewAdapter(Context context, RealmResults<T> realmResults, boolean automaticUpdate,
                                         boolean animateResults, String animateExtraColumnName) {
        this.realmResults = realmResults;
        if (automaticUpdate) {
            realmResults.realm.listeners.add(this::notifyDataSetChanged);
        }
    }

    public abstract VH onCreateRealmViewHolder(ViewGroup viewGroup, int viewType);

    public abstract void onBindRealmViewHolder(VH holder, int position);

    public int getItemRealmViewType(int position) {
        return 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return onCreateRealmViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindRealmViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemRealmViewType(position);
    }

    @Override
    public int getItemCount() {
        return realmResults.size();
    }
}
