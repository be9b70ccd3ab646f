/*
 * A screen for writing an email, with at most one attached file, to a list of contact addresses,
 * and sending it. The arguments fill in the sender and recipients. The recipient button opens a
 * chooser activity whose result replaces the recipient text. The attach menu item lets the user
 * pick a document, and its name, type and Base64 content are kept in attachmentInfo. The send menu
 * item checks the sender and every recipient, then restarts loader 0, whose background task reads
 * the form fields and attachmentInfo and calls ApiClient.sendMcEmail. onLoadFinished closes the
 * progress dialog opened in onCreateLoader and reports the result; on success it clears the form
 * and leaves the screen through BackPressRunnable.
 */
package app.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import androidx.loader.content.AsyncTaskLoader;
import app.client.ApiClient;
import app.client.UserResult;
import app.model.SendStatus;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.message_center.ChooseEmailDestinationActivity;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fragment is its own loader callbacks, so the result of each send arrives in onLoadFinished
 * on the main thread.
 */
public class SendEmailFragment extends Fragment implements LoaderManager.LoaderCallbacks<UserResult> {

    /**
     * Context read from the fragment arguments and handed back unchanged to the chooser activity
     * each time it is opened.
     */
    public String notifyMeData, otherData, addressBookData, schoolYear, season, teamList, soActivity;
    /**
     * The current attachment: index 0 holds the display name, 1 the MIME type (which may be null)
     * and 2 the Base64 content. Null means nothing is attached; a failed read or a click on the
     * remove button resets it to null.
     */
    public String[] attachmentInfo;
    /**
     * Created in onCreate. The loader reads ids from both stores, and onCreateView reads the
     * sender address from settingsStore.
     */
    public SetupSettings sessionStore;
    public UserSettings settingsStore;

    public EditText fromField;
    public EditText toField;
    public EditText subjectField;
    public EditText messageField;

    public LinearLayout attachmentWrapper;

    /**
     * Passed from the arguments to the chooser; its current value serves as the default when the
     * argument is absent.
     */
    public boolean allWorksheet;

    /**
     * Recipient state shared with the chooser: emailTo comes from the arguments and the two custom
     * lists start empty in onCreate. All three are sent to the chooser and replaced from its
     * result.
     */
    public ArrayList<String> customEmails, selectedCustomEmails, emailTo;
    /**
     * Opened when the send loader is created and dismissed in onLoadFinished. It cannot be
     * cancelled, so the screen stays blocked until the send returns.
     */
    public ProgressDialog progressDialog;

    /**
     * Request codes that let onActivityResult tell a chooser result apart from a picked file.
     */
    private final static int SEND_EMAIL_ACTIVITY = 1, FILE_SELECT_CODE = 2;

    /**
     * Uses integer division, so sizes round down to whole units: 1536 bytes gives 1KB, and
     * 5,000,000 bytes gives 4MB (5,000,000/1024 = 4882, then /1024 = 4). Anything from 1024 MB up
     * is shown in GB.
     */
    public final String formatFileSize(long bytes){
        if(bytes < 1024) return bytes + "B";
        if(bytes < 1024 * 1024) return (bytes/1024) + "KB";
        if(bytes < 1024 * 1024 * 1024) return (bytes/1024/1024) + "MB";
        return (bytes/1024/1024/1024) + "GB";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SEND_EMAIL_ACTIVITY) {
            if (resultCode == 200) {
                emailTo = data.getStringArrayListExtra("bundleEmailTo");
                customEmails = data.getStringArrayListExtra("bundleEmailCustomEmails");
                selectedCustomEmails = data.getStringArrayListExtra("bundleSelectedCustomEmails");

                ArrayList<String> temp = new ArrayList<>(selectedCustomEmails);
                temp.addAll(emailTo);

                toField.setText(TextUtils.join(",", temp));
            }
        }else if(requestCode == FILE_SELECT_CODE){
            if(resultCode == Activity.RESULT_OK){
                Uri uri = data.getData();

                ContentResolver contentResolver = getContext().getContentResolver();
                if(contentResolver != null) {
                    // Only these types get the image preview layout; any other type, including a
                    // null one, uses the generic file layout.
                    List<String> allowedImages = Arrays.asList("image/gif", "image/jpeg", "image/bmp", "image/png", "image/webp");

                    String mimeType = contentResolver.getType(uri);

                    // Fallbacks for when the provider reports no name or size, so the row then
                    // shows "Unknown" and "0B".
                    String fileName = "Unknown";
                    long fileSize = 0;

                    // get file details like name, size
                    Cursor cursor = contentResolver.query(uri, null, null, null, null, null);
                    // The first row of the provider's query gives the display name and size; a
                    // missing column keeps its fallback.
                    if(cursor.moveToFirst()) {
                        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if(nameIndex > -1) fileName = cursor.getString(nameIndex);
                        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                        // A missing size value keeps the default of 0.
                        if(sizeIndex > -1 && !cursor.isNull(sizeIndex)) fileSize = cursor.getLong(sizeIndex);
                    }
                    cursor.close();

                    try{
                        FileInputStream inputStream;

                        // The descriptor is opened before the old attachment row is removed. If
                        // opening throws, the outer catch only logs, and the previous attachment
                        // stays in place.
                        ParcelFileDescriptor parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r");
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

                        View attachment;
                        ImageButton attachmentRemove;

                        // Only one attachment is kept: a new pick replaces the old row, and
                        // attachmentInfo is replaced below.
                        attachmentWrapper.removeAllViews();

                        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        if(mimeType != null && allowedImages.contains(mimeType)){
                            // images
                            attachment = inflater.inflate(R.layout.fragment_sending_email_attachment_image, attachmentWrapper, false);

                            ImageView attachmentImage = attachment.findViewById(R.id.fragment_sending_email_attachment_image_preview);
                            TextView attachmentName = attachment.findViewById(R.id.fragment_sending_email_attachment_image_name);
                            TextView attachmentSize = attachment.findViewById(R.id.fragment_sending_email_attachment_image_size);
                            attachmentRemove = attachment.findViewById(R.id.fragment_sending_email_attachment_image_close);
                            // Removing the row also drops attachmentInfo, so the next send goes
                            // out without an attachment.
                            attachmentRemove.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v){
                                    attachmentWrapper.removeAllViews();
                                    attachmentInfo = null;
                                }
                            });

                            attachmentName.setText(fileName);
                            attachmentSize.setText(formatFileSize(fileSize));

                            // Decodes the picked image from the open descriptor to show it as the
                            // preview.
                            attachmentImage.setImageBitmap(BitmapFactory.decodeFileDescriptor(fileDescriptor));
                        }else{
                            // others
                            attachment = inflater.inflate(R.layout.fragment_sending_email_attachment_file, attachmentWrapper, false);

                            TextView attachmentName = attachment.findViewById(R.id.fragment_sending_email_attachment_file_name);
                            TextView attachmentSize = attachment.findViewById(R.id.fragment_sending_email_attachment_file_size);
                            attachmentRemove = attachment.findViewById(R.id.fragment_sending_email_attachment_file_close);
                            attachmentRemove.setOnClickListener(new View.OnClickListener(){
                                @Override
                                public void onClick(View v){
                                    attachmentWrapper.removeAllViews();
                                    attachmentInfo = null;
                                }
                            });

                            attachmentName.setText(fileName);
                            attachmentSize.setText(formatFileSize(fileSize));
                        }

                        attachmentWrapper.addView(attachment);

                        // Name and type are set before the read, but index 2 is set only if the
                        // whole read succeeds.
                        attachmentInfo = new String[3];
                        attachmentInfo[0] = fileName;
                        attachmentInfo[1] = mimeType;

                        inputStream = new FileInputStream(fileDescriptor);
                        StringBuilder builder = new StringBuilder();
                        try{
                            // The buffer size is a multiple of 3, so each full chunk encodes to
                            // exactly 4000 Base64 characters with no padding. Joining the chunks
                            // therefore gives the same text as encoding the whole file at once,
                            // and only the final partial chunk may end in "=" padding.
                            byte[] buffer = new byte[3000];
                            int read;
                            // read returns -1 at the end of the stream. Short reads are collected
                            // until the buffer is full, and only the last chunk may be partial.
                            int filled = 0;
                            while((read = inputStream.read(buffer, filled, buffer.length - filled)) >= 0){
                                // For example, if the first read returns 2000 bytes, the next read
                                // asks for at most 1000. When that fills the buffer to 3000, the
                                // chunk is encoded and filled resets to 0 before the remaining
                                // bytes are read.
                                filled += read;
                                if(filled == buffer.length){
                                    builder.append(Base64.encodeToString(buffer, 0, filled, Base64.NO_WRAP));
                                    filled = 0;
                                }
                            }
                            if(filled > 0) builder.append(Base64.encodeToString(buffer, 0, filled, Base64.NO_WRAP));
                            inputStream.close();

                            attachmentInfo[2] = builder.toString();
                        }catch(Exception|Error e){
                            e.printStackTrace();
                            attachmentWrapper.removeAllViews();
                            attachmentInfo = null;
                            Toast.makeText(getActivity(), R.string.unknown, Toast.LENGTH_SHORT).show();
                        }

                        // Closed only after both the preview decode and the read have finished
                        // with the descriptor.
                        parcelFileDescriptor.close();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        customEmails = new ArrayList<>();
        selectedCustomEmails = new ArrayList<>();
        sessionStore = new SetupSettings(getActivity());
        settingsStore = new UserSettings(getActivity());
    }

    @SuppressWarnings("deprecation")
    @Override
    public Loader<UserResult> onCreateLoader(int id, final Bundle data) {
        progressDialog = new ProgressDialog(getActivity(), R.style.custom_loading_dialog);
        progressDialog.setMessage(getString(R.string.strings_fragment_sending_email_loadingSent));
        progressDialog.setCancelable(false);
        progressDialog.show();

        AsyncTaskLoader loader = new AsyncTaskLoader(getActivity()) {
            @Override
            public Object loadInBackground() {
                // Runs off the main thread and reads the form values as they are when the load
                // starts.
                ApiClient client = new ApiClient(getActivity(), true);
                String genieId = sessionStore.getGenieId();
                String schoolId = sessionStore.getSchoolId();
                String userId = settingsStore.getId();
                String from = fromField.getText().toString();
                String to = toField.getText().toString();
                String subject = subjectField.getText().toString();
                String message = messageField.getText().toString();
                // read once, the attachment can be removed from the UI thread meanwhile
                String[] attachment = attachmentInfo;
                // The attachment arguments are passed as a "yes"/"no" flag, then the name, Base64
                // content and MIME type, in that order. Without an attachment the flag is "no" and
                // the three values are empty strings.
                return client.sendMcEmail(genieId, schoolId, userId, from, to, subject, message, attachment == null ? "no" : "yes", attachment == null ? "" : attachment[0], attachment == null ? "" : attachment[2], attachment == null ? "" : attachment[1]);
            }
        };
        // A loader built this way does not start on its own, so forceLoad runs loadInBackground at
        // once.
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The inflated menu supplies the send and attach items that onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_fragment_sending_email, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sending_email, container, false);

        int totalContact = 0;

        if (getArguments() != null) {
            notifyMeData = getArguments().getString("data_notify_me");
            otherData = getArguments().getString("data_other");
            addressBookData = getArguments().getString("data_address_book");
            schoolYear = getArguments().getString("school_year");
            season = getArguments().getString("season");
            teamList = getArguments().getString("team_list");
            soActivity = getArguments().getString("so_activity");

            emailTo = getArguments().getStringArrayList("bundleEmailTo");
            totalContact = getArguments().getInt("bundleContactCount");
            allWorksheet = getArguments().getBoolean("all_worksheet", allWorksheet);
        }

        fromField = rootView.findViewById(R.id.fragment_sending_email_from);
        toField = rootView.findViewById(R.id.fragment_sending_email_to);
        subjectField = rootView.findViewById(R.id.fragment_sending_email_subject);
        messageField = rootView.findViewById(R.id.fragment_sending_email_message);
        ImageButton chooseToEmails = rootView.findViewById(R.id.fragment_sending_email_chooseTo);

        attachmentWrapper = rootView.findViewById(R.id.fragment_sending_email_attachmentWrapper);

        fromField.setText(settingsStore.getEmail());
        // Expects bundleEmailTo in the arguments; the recipient field starts as those addresses
        // joined by commas, with no spaces.
        toField.setText(TextUtils.join(",", emailTo));

        // Opens the chooser with all the context and the current recipient lists; its result
        // returns to onActivityResult under SEND_EMAIL_ACTIVITY.
        chooseToEmails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ChooseEmailDestinationActivity.class);
                intent.putExtra("data_notify_me", notifyMeData);
                intent.putExtra("data_other", otherData);
                intent.putExtra("data_address_book", addressBookData);
                intent.putExtra("school_year", schoolYear);
                intent.putExtra("season", season);
                intent.putExtra("team_list", teamList);
                intent.putExtra("so_activity", soActivity);

                intent.putExtra("all_worksheet", allWorksheet);

                intent.putStringArrayListExtra("bundleEmailTo", emailTo);
                intent.putStringArrayListExtra("bundleEmailCustomEmails", customEmails);
                intent.putStringArrayListExtra("bundleSelectedCustomEmails", selectedCustomEmails);
                startActivityForResult(intent, SEND_EMAIL_ACTIVITY);
            }
        });

        // Warns only when the address count differs from the contact count. For example, 5
        // contacts with emailTo [a, b] show "Out of 5 contacts, only a and b has email
        // recipients", while 3 or more addresses are shown as a count.
        if (emailTo.size() != totalContact) {
            if (emailTo.size() == 0) {
                Toast.makeText(getActivity(), "Attention, None of the contacts has email recipients", Toast.LENGTH_LONG).show();
            } else if (emailTo.size() == 1) {
                Toast.makeText(getActivity(), "Attention, Out of " + totalContact + " contacts, only " + emailTo.get(0) + " has email recipients", Toast.LENGTH_LONG).show();
            } else if (emailTo.size() == 2) {
                Toast.makeText(getActivity(), "Attention, Out of " + totalContact + " contacts, only " + emailTo.get(0) + " and " + emailTo.get(1) + " has email recipients", Toast.LENGTH_LONG).show();
            } else if (emailTo.size() >= 3) {
                Toast.makeText(getActivity(), "Attention, Out of " + totalContact + " contacts, only " + emailTo.size() + " has email recipients", Toast.LENGTH_LONG).show();
            }
        }

        // Remove others from TO
        ArrayList<String> otherContact = getArguments().getStringArrayList("bundleEmailOther");
        // This runs after the recipient field was filled, so these addresses stay in the field's
        // text. They are taken out only of the emailTo list later handed to the chooser, with one
        // matching entry removed per address.
        if (otherContact != null) {
            for (String email : otherContact) {
                emailTo.remove(email);
            }
        }

        return rootView;
    }

    @Override
    public void onLoadFinished(Loader<UserResult> loader, UserResult data) {
        if (progressDialog != null) progressDialog.dismiss();

        // success false means the call itself failed, and data.code tells how. success true still
        // needs the server status to read "success", in any letter case.
        if (data.success) {
            Boolean response = ((SendStatus)data.user).status.equalsIgnoreCase("success");

            if (response) {
                // Reset ui
                subjectField.setText("");
                messageField.setText("");
                attachmentWrapper.removeAllViews();

                Toast.makeText(getActivity(), R.string.strings_fragment_sending_email_sent, Toast.LENGTH_SHORT).show();

                // Posting the back press delays it until this callback has returned, so the screen
                // is left from outside the loader callback.
                new Handler().post(new BackPressRunnable(this));
            } else {
                Toast.makeText(getActivity(), R.string.strings_fragment_sending_email_failedSend, Toast.LENGTH_SHORT).show();
            }
        } else {
            // error showing if something went wrong.
            if (data.code == 2) {
                Toast.makeText(getActivity(), R.string.parse_failed, Toast.LENGTH_SHORT).show();
            } else if (data.code == 3) {
                Toast.makeText(getActivity(), R.string.timeout, Toast.LENGTH_SHORT).show();
            } else if (data.code == 1) {
                Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_SHORT).show();
            } else {
                // Any code other than 1, 2 or 3 falls back to the generic message.
                Toast.makeText(getActivity(), R.string.unknown, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_fragment_sending_email_send) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
                    .getWindowToken(), 0);

            if (toField.getText().toString().equals("")) {
                Toast.makeText(getActivity(), "Email Recipient is empty", Toast.LENGTH_SHORT).show();
            } else {
                if (Patterns.EMAIL_ADDRESS.matcher(fromField.getText().toString())
                        .matches()) {

                    String[] contact = TextUtils.split(toField.getText().toString(), ",");
                    boolean isValid = false;

                    for (String email : contact) {
                        email = email.trim();

                        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                            isValid = false;
                            break;
                        }

                        isValid = true;
                    }

                    if (!isValid) {
                        Toast.makeText(getActivity(), R.string.strings_fragment_sending_email_wrongEmailDestinationFormat, Toast.LENGTH_SHORT).show();
                    } else {
                        // restartLoader drops loader 0 left from an earlier send and runs a new
                        // one, so each send makes a fresh call rather than getting the old result
                        // again.
                        getLoaderManager().restartLoader(0, null, this);
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.strings_fragment_sending_email_wrongEmailSenderFormat, Toast.LENGTH_SHORT).show();
                }
            }
        }else if(item.getItemId() == R.id.menu_fragment_sending_email_attach){
            // CATEGORY_OPENABLE limits the picker to documents that can be opened as streams,
            // which openFileDescriptor in onActivityResult needs; any MIME type is allowed.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, FILE_SELECT_CODE);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * No field keeps the loader's result, so there is nothing to release on reset.
     */
    @Override
    public void onLoaderReset(Loader<UserResult> loader) {

    }

}
