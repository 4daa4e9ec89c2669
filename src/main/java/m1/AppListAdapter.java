/*
 * Backs the app picker. setApps stores a copy of the list, the shared filter narrows it by a
 * case-insensitive match on label or package name, and each bound row reads and writes AppPrefs'
 * restricted set directly. apps holds the full list and shownApps the rows on screen. As an
 * android.widget.Filter, the search runs on a worker thread and its result is applied on the main
 * thread.
 */
package m1;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.bravavo.free.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ads.AppPrefs;

/**
 * Rows of RestrictedAppsActivity: one per app with its icon, label and a check. A checked app is
 * one of AppPrefs' restricted apps, the apps the VPN covers when allow-all is off. While allow-all
 * is on, every row shows checked and its check cannot be changed.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppHolder> implements Filterable {
    private final PackageManager packageManager;
    private final LayoutInflater inflater;
    /**
     * The full list; every query scans this one, so queries never narrow each other's results.
     */
    private List<ApplicationInfo> apps = new ArrayList<>();
    /**
     * Either the same object as apps or the latest filter result; binding and getItemCount read
     * only this list.
     */
    private List<ApplicationInfo> shownApps = new ArrayList<>();
    /**
     * Forces every row to show checked and disabled without touching the stored set, so turning it
     * off shows the saved choices again.
     */
    private boolean allowAll;
    // One filter for every query, so queries are handled in the order they were given.
    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null or empty query matches every app, because every string contains the empty
            // string. Locale.ROOT keeps lower-casing the same under any device locale, so "VPN"
            // matches a label "Fast vpn".
            String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
            List<ApplicationInfo> found = new ArrayList<>();
            // The for-each reads apps once, so a setApps during a search does not change the list
            // being scanned.
            for (ApplicationInfo app : apps) {
                String label = app.loadLabel(packageManager).toString().toLowerCase(Locale.ROOT);
                // Package names count too: the query "notes" finds org.example.notes whatever its
                // label says.
                if (label.contains(query) || app.packageName.toLowerCase(Locale.ROOT).contains(query))
                    found.add(app);
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swapping the list and notifying together on the main thread keeps getItemCount in
            // step with what the RecyclerView was told.
            shownApps = (List<ApplicationInfo>) results.values;
            notifyDataSetChanged();
        }
    };

    public AppListAdapter(Context context) {
        packageManager = context.getPackageManager();
        inflater = LayoutInflater.from(context);
    }

    public void setApps(List<ApplicationInfo> apps) {
        this.apps = new ArrayList<>(apps);
        // Every app shows again at once; a query typed earlier is not applied again.
        shownApps = this.apps;
        notifyDataSetChanged();
    }

    public void setAllowAll(boolean allowAll) {
        this.allowAll = allowAll;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppHolder(inflater.inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppHolder holder, int position) {
        ApplicationInfo app = shownApps.get(position);
        holder.icon.setImageDrawable(app.loadIcon(packageManager));
        holder.label.setText(app.loadLabel(packageManager));
        // A recycled holder still carries the previous row's listener, and setChecked below would
        // fire it and write the wrong app's state, so it is removed first.
        holder.check.setOnCheckedChangeListener(null);
        // For example, with allowAll off and the restricted set holding com.a, the com.a row shows
        // checked and every other row shows unchecked.
        holder.check.setChecked(allowAll || AppPrefs.getRestrictedApps().contains(app.packageName));
        holder.check.setEnabled(!allowAll);
        // The lambda holds the app from this bind, so a tap writes the package the row shows now.
        holder.check.setOnCheckedChangeListener((button, isChecked) -> {
            // The stored set must not be changed in place, so a copy is written back.
            Set<String> restricted = new HashSet<>(AppPrefs.getRestrictedApps());
            if (isChecked) restricted.add(app.packageName);
            else restricted.remove(app.packageName);
            // The whole set is written back each time; adding a name already present or removing
            // an absent one leaves it unchanged.
            AppPrefs.setRestrictedApps(restricted);
        });
    }

    @Override
    public int getItemCount() {
        return shownApps.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;
        final CheckBox check;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            label = itemView.findViewById(R.id.app_label);
            check = itemView.findViewById(R.id.app_check);
        }
    }
}
