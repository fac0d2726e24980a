/*
 * Lists the upcoming broadcasts of the first station in the list, one row per comingUp entry, with
 * one placeholder row when that list is empty. Each row shows the title and the start time
 * reformatted into a readable form. Its options button opens a dialog whose first item launches a
 * calendar insert intent at that time. getItemCount and onBindViewHolder both branch on the same
 * empty checks, which keeps positions within the comingUp list.
 */
package com.dorrovel.android.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrovel.android.R;
import com.dorrovel.android.model.Model_Retrieve_Station_Info;
import com.dorrovel.android.model.Model_Retrieve_Station_Info_ComingUp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Model_Retrieve_Station_Info_ComingUp_Adapter extends RecyclerView.Adapter<Model_Retrieve_Station_Info_ComingUp_Adapter.ViewHolder> {

    private Context mContext;
    private ArrayList<Model_Retrieve_Station_Info> model_upcoming_arraylist = new ArrayList<>();
    /**
     * Layout resource id inflated for every row, chosen by the caller.
     */
    private Integer card_view;
    /**
     * Holds the result of the most recent getItemCount call. Only that method uses it.
     */
    private Integer count = 1;

    public Model_Retrieve_Station_Info_ComingUp_Adapter(Context mContext, ArrayList<Model_Retrieve_Station_Info> model_upcoming_arraylist, Integer card_view) {
        this.mContext = mContext;
        this.model_upcoming_arraylist = model_upcoming_arraylist;
        this.card_view = card_view;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(card_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A null or empty outer list binds nothing, so the single row keeps its layout as
        // inflated.
        if (!(model_upcoming_arraylist == null || model_upcoming_arraylist.isEmpty())) {
            // A non-empty comingUp list means position always comes from getItemCount's size of
            // this same list.
            if (!model_upcoming_arraylist.get(0).comingUp.isEmpty()) {
                final Model_Retrieve_Station_Info_ComingUp model = model_upcoming_arraylist.get(0).comingUp.get(position);
                holder.extra_options.setVisibility(View.VISIBLE);
                holder.title.setText(model.title);
                // Parses year-month-day, a literal T, then hours:minutes:seconds, and prints
                // abbreviated weekday, month, day, year and 12-hour time with AM/PM. Both use US
                // names and the default time zone.
                String dateStr = model.time;
                SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                SimpleDateFormat postFormater = null;
                try {
                    Date dateObj = curFormater.parse(dateStr);
                    postFormater = new SimpleDateFormat("EEE MMM d, yyyy h:mm a", Locale.US);
                    String newDateStr = postFormater.format(dateObj);
                    holder.subtitle.setText(newDateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                holder.extra_options.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle(R.string.option)
                                .setItems(R.array.comingup_options, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only the first option is handled. Other items just close
                                        // the dialog.
                                        if (which == 0) {
                                            String dateStr = model.time;
                                            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                                            try {
                                                Date dateObj = curFormater.parse(dateStr);
                                                // No zone is set on the parser, so the time is read
                                                // in the device's default zone before being turned
                                                // into epoch milliseconds.
                                                Calendar calendar = Calendar.getInstance();
                                                calendar.setTime(dateObj);
                                                long startTime = calendar.getTimeInMillis();
                                                // Opens the calendar app's insert screen with the
                                                // start time, a title built around the broadcast's
                                                // title, and a 15-minute alert reminder. The user
                                                // confirms the event there.
                                                Intent Calintent = new Intent(Intent.ACTION_INSERT);
                                                Calintent.setType("vnd.android.cursor.item/event");
                                                Calintent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
                                                Calintent.putExtra(CalendarContract.Events.TITLE, "Reminder: Listen to " + model.title + " on Christian Radio");
                                                Calintent.putExtra(CalendarContract.Reminders.MINUTES, 15);
                                                Calintent.putExtra(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                                                mContext.startActivity(Calintent);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }
                                });
                        builder.create().show();
                    }
                });
            } else {
                // The placeholder hides the options button, so no dialog can open for a row with
                // no broadcast behind it.
                holder.extra_options.setVisibility(View.GONE);
                holder.title.setText(R.string.no_upcoming_broadcasts);

            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty comingUp list gives 1, so one placeholder row shows. A null or empty outer
        // list also gives 1, and bind leaves that row blank.
        if (!(model_upcoming_arraylist == null || model_upcoming_arraylist.isEmpty())) {
            if (!model_upcoming_arraylist.get(0).comingUp.isEmpty()) {
                count = model_upcoming_arraylist.get(0).comingUp.size();
            } else {
                count = 1;
            }
        } else {
            count = 1;
        }
        return count;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, subtitle;
        private LinearLayout listoptions;
        private AppCompatImageButton extra_options;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            subtitle = (TextView) view.findViewById(R.id.subtitle);
            listoptions = (LinearLayout) view.findViewById(R.id.coming_up_container);
            extra_options = (AppCompatImageButton) view.findViewById(R.id.quick_features);

        }
    }

}
