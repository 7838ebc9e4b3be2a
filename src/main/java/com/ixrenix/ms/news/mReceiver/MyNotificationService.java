/*
 * Runs a background thread that periodically fetches a news article and a server note and posts
 * each as a system notification. onCreate builds the Updater thread and the two fetchers, onStart
 * launches the thread once, and onDestroy interrupts it. On each cycle, NewsNotification requests
 * a JSON article list, picks one article by the rotating static index and hands its image to
 * Picasso. AielNote posts the last seen note id, stores a newer note in the "note" preferences and
 * loads that note's image. Picasso's bitmap callbacks build the notification, with a picture when
 * the image loads and as text only when it fails.
 */
package com.ixrenix.ms.news.mReceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixrenix.ms.news.MainWindow;
import com.ixrenix.ms.news.Meghraj;
import com.ixrenix.ms.news.R;
import com.ixrenix.ms.news.assentials.MyCommand;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNotificationService extends Service {

    /**
     * Rotation counter shared with the Updater, which advances it after each news request and
     * keeps it in 0..7; being static, it outlives a single service instance within the process.
     */
    static int index=0;
    /**
     * The "news" preferences: the Updater reads the is_notif_on switch from them and passes them
     * on to build the news URL.
     */
    private SharedPreferences spre;
    /**
     * Guards the Updater loop; volatile so the thread sees a false written by onDestroy or by its
     * own interrupt handler.
     */
    private volatile boolean isRunning=false;
    private Updater updater;
    private NewsNotification news;
    private AielNote note;

    @Override
    public void onCreate(){
        super.onCreate();
        updater=new Updater();
        note=new AielNote();
        news=new NewsNotification();
        spre= getSharedPreferences("news",MODE_PRIVATE);
    }
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
    @Override
    public synchronized void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // The flag makes repeat starts harmless: the Updater is created once in onCreate, and a
        // Thread can only be started once, so a second start() would throw.
        if(!isRunning){
            isRunning=true;
            updater.start();
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base implementation forwards to onStart, which is where the Updater is actually
        // launched.
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        if(isRunning){
            // Interrupting wakes the thread from Thread.sleep; its InterruptedException handler
            // also clears isRunning, which ends the loop.
            updater.interrupt();
            isRunning=false;
        }
        updater=null;
    }

    private int getNotificationIcon(){
        // Lollipop and later use the home_news drawable as the small icon; older releases reuse
        // the launcher mipmap.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            return R.drawable.home_news;
        else
            return R.mipmap.ic_launcher;
    }
    /**
     * Fetches server notes and remembers the newest accepted one; its fields are filled from the
     * response, then read back from the "note" preferences when the notification is built.
     */
    private class AielNote{
        private int newNoteId,curNoteId;
        private String image,link,title,content,ticker,date;
        private SharedPreferences spre;
        AielNote(){
            // A separate "note" preferences file keeps note state apart from the news preferences
            // in the outer spre.
            spre= getSharedPreferences("note",MODE_PRIVATE);
            // Starts from the persisted id, default 1, so after a restart only notes with a higher
            // id are announced.
            curNoteId= spre.getInt("Id",1);
        }
        /**
         * Kept as a field because Picasso holds targets weakly, and a local target could be
         * collected before the image arrives. Both callbacks take the note text from preferences,
         * not from the fields.
         */
        Target target= new Target() {
            @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {try{
                image= spre.getString("Image","image");
                link= spre.getString("Link","Link");
                title= spre.getString("Title","Title");
                content= spre.getString("Content","Content");
                ticker= spre.getString("Ticker","Ticker");
                date= spre.getString("Date","date");
                // The mask keeps the low 28 bits, so the request code is non-negative and changes
                // with time, which keeps each PendingIntent distinct under FLAG_UPDATE_CURRENT.
                int requestCode=(int) (System.currentTimeMillis() & 0xfffffff);
                // Parity picks one of two notification slots: a code of 1000 gives id 1 and 1001
                // gives id 2, so a new notification replaces whichever earlier one shares its
                // slot.
                int id= requestCode%2==0 ? 1:2;
                NotificationManager manager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                // Tapping opens the note's link in whatever app handles the URL; getNote stores
                // only links that start with http or https.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pi=PendingIntent.getActivity(MyNotificationService.this,requestCode,i,PendingIntent.FLAG_UPDATE_CURRENT);
                // setStyle replaces any earlier style, so the picture style set last is what the
                // expanded view shows, with the content as its summary.
                Notification notification=new NotificationCompat.Builder(MyNotificationService.this)
                        .setContentTitle(title).setContentText(content)
                        .setTicker(ticker)
                        .setContentIntent(pi)
                        .setSmallIcon(getNotificationIcon())
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(content))
                        .build();
                // Auto-cancel removes the notification once it is tapped; the defaults add the
                // system light, sound and vibration.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.defaults|= Notification.DEFAULT_LIGHTS;
                notification.defaults|= Notification.DEFAULT_SOUND;
                notification.defaults|= Notification.DEFAULT_VIBRATE;
                manager.notify(id,notification);return;}
            catch (Exception e){e.printStackTrace();}
            }
            @Override public void onBitmapFailed(Drawable errorDrawable) {try{
                // Same text as the success path, but with no image the expanded view falls back to
                // big text.
                image= spre.getString("Image","image");
                link= spre.getString("Link","Link");
                title= spre.getString("Title","Title");
                content= spre.getString("Content","Content");
                ticker= spre.getString("Ticker","Ticker");
                date= spre.getString("Date","date");
                int requestCode=(int) (System.currentTimeMillis() & 0xfffffff);
                int id= requestCode%2==0 ? 1:2;
                NotificationManager manager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent pi=PendingIntent.getActivity(MyNotificationService.this,requestCode,i,PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification=new NotificationCompat.Builder(MyNotificationService.this)
                        .setContentTitle(title).setContentText(content)
                        .setTicker(ticker)
                        .setContentIntent(pi)
                        .setSmallIcon(getNotificationIcon())
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                        .build();
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.defaults|= Notification.DEFAULT_LIGHTS;
                notification.defaults|= Notification.DEFAULT_SOUND;
                notification.defaults|= Notification.DEFAULT_VIBRATE;
                manager.notify(id,notification);return;}
            catch (Exception e){e.printStackTrace();}
            }
            @Override public void onPrepareLoad(Drawable placeHolderDrawable) {}
        };
        private void getNote(){
            // The request is queued on this command; execute, placed after the try block, is
            // reached even if building the request throws.
            MyCommand<String> command=new MyCommand<>(MyNotificationService.this);
            try{
                StringRequest request=new StringRequest(Request.Method.POST, "http://notes-server.example/app/App.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try{
                                    // Replies shorter than five characters after trimming count as
                                    // empty and are ignored.
                                    if(response.trim().length()<5) return;
                                    JSONArray array=new JSONArray(response);
                                    for(int i=0;i<array.length();i++){
                                        JSONObject object=array.getJSONObject(i);
                                        // After the loop, newNoteId holds the id of the last array
                                        // element, not the largest one.
                                        newNoteId=object.getInt("id");
                                        image=object.getString("image");
                                        link=object.getString("link");
                                        title=object.getString("title");
                                        content=object.getString("content");
                                        ticker=object.getString("ticker");
                                        date=object.getString("date");
                                        if(newNoteId>curNoteId&&link.matches("(?i)https?://.+")){
                                            SharedPreferences.Editor editor=spre.edit();
                                            editor.putInt("Id",newNoteId);
                                            editor.putString("Image",image);
                                            editor.putString("Link",link);
                                            editor.putString("Title",title);
                                            editor.putString("Content",content);
                                            editor.putString("Ticker",ticker);
                                            editor.putString("Date",date);
                                            editor.apply();
                                        }
                                    }
                                    // Example: with curNoteId 4 and a reply whose last element has
                                    // id 6, curNoteId becomes 6 and that element's image is
                                    // loaded; if the last id were 3, nothing would be shown.
                                    if (newNoteId>0&&newNoteId>curNoteId) {
                                        curNoteId=newNoteId;
                                        Picasso.with(MyNotificationService.this).load(image).into(target);
                                    }
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }
                ){
                    // Parameters are built when the request is sent, so NoteId carries the value
                    // curNoteId has at that moment.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String,String> map=new HashMap<>();
                        map.put("OP","Notify");
                        map.put("NoteId",String.valueOf(curNoteId));
                        return map;
                    }
                };
                command.add(request);
            }catch (Exception e){
                e.printStackTrace();
            }command.execute();
        }
    }
    /**
     * Holds the chosen article's fields between the JSON response and Picasso's callback, which
     * reads them to fill the notification and the MainWindow extras.
     */
    class NewsNotification {
        String name;
        String title;
        String description;
        String image;
        String url;
        /**
         * A field for the same reason as AielNote's target; the callbacks read the article fields
         * that loadJSON set.
         */
        Target newsTarget=new Target() {
            @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                try{
                    int requestCode=(int) (System.currentTimeMillis() & 0xfffffff);
                    int id= requestCode%2==0 ? 1:2;
                    NotificationManager manager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                    // Tapping opens MainWindow with the article's name, title, image, description
                    // and URL as extras.
                    Intent i=new Intent(MyNotificationService.this,MainWindow.class);
                    i.putExtra("Name",name);
                    i.putExtra("Title",title);
                    i.putExtra("Image",image);
                    i.putExtra("Description",description);
                    i.putExtra("URL",url);
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pi=PendingIntent.getActivity(MyNotificationService.this,requestCode,i,PendingIntent.FLAG_UPDATE_CURRENT);

                    // The title is the source name and the text is the article title; the picture
                    // style set last wins, with the description as its summary.
                    Notification notification=new NotificationCompat.Builder(MyNotificationService.this)
                            .setContentTitle(name)
                            .setContentText(title)
                            .setTicker(name+"\t\n"+title)
                            .setContentIntent(pi)
                            .setSmallIcon(getNotificationIcon())
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(name))
                            .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(description))
                            .build();
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.defaults|= Notification.DEFAULT_LIGHTS;
                    notification.defaults|= Notification.DEFAULT_SOUND;
                    notification.defaults|= Notification.DEFAULT_VIBRATE;
                    manager.notify(id,notification);return;}
                catch (Exception e){e.printStackTrace();}
            }
            @Override public void onBitmapFailed(Drawable errorDrawable) {
                try{
                    int requestCode=(int) (System.currentTimeMillis() & 0xfffffff);
                    int id= requestCode%2==0 ? 1:2;
                    NotificationManager manager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                    Intent i=new Intent(MyNotificationService.this,MainWindow.class);
                    i.putExtra("Name",name);
                    i.putExtra("Title",title);
                    i.putExtra("Image",image);
                    i.putExtra("Description",description);
                    i.putExtra("URL",url);
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PendingIntent pi=PendingIntent.getActivity(MyNotificationService.this,requestCode,i,PendingIntent.FLAG_UPDATE_CURRENT);

                    // With no bitmap, the expanded view shows the description as big text.
                    Notification notification=new NotificationCompat.Builder(MyNotificationService.this)
                            .setContentTitle(name)
                            .setContentText(title)
                            .setTicker(name+"\t\n"+title)
                            .setContentIntent(pi)
                            .setSmallIcon(getNotificationIcon())
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(description))
                            .build();
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notification.defaults|= Notification.DEFAULT_LIGHTS;
                    notification.defaults|= Notification.DEFAULT_SOUND;
                    notification.defaults|= Notification.DEFAULT_VIBRATE;
                    manager.notify(id,notification);return;}
                catch (Exception e){e.printStackTrace();}
            }
            @Override public void onPrepareLoad(Drawable placeHolderDrawable) {}
        };
        /**
         * Requests URL with GET and turns one article from the reply into a notification; index
         * picks which article.
         */
        public void loadJSON(String URL, final int index){
            MyCommand<String> command=new MyCommand<>(MyNotificationService.this);
            try{
                StringRequest request=new StringRequest(Request.Method.GET, URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try{
                                    // Bodies shorter than 50 characters after trimming are ignored
                                    // before parsing.
                                    if(response.trim().length()<50) return;
                                    JSONObject object=new JSONObject(response);
                                    JSONArray articles=object.getJSONArray("articles");
                                    if(articles.length()>0){
                                        // Wraps index around the list: with 5 articles and index
                                        // 7, the article at position 2 is used.
                                        JSONObject news=articles.getJSONObject(index%articles.length());
                                        JSONObject sources=news.getJSONObject("source");
                                        name=sources.getString("name");
                                        title=news.getString("title");
                                        description=news.getString("description");
                                        url=news.getString("url");
                                        image=news.getString("urlToImage");
                                        // Articles whose image URL or description is shorter than
                                        // 10 characters are skipped with no notification.
                                        if (image.length()<10||(description.length()<10))
                                            return;
                                        Picasso.with(MyNotificationService.this).load(image).into(newsTarget);
                                    }
                                }
                                catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }
                );
                command.add(request);
            }catch (Exception e){
                e.printStackTrace();
            }command.execute();
        }
    }
    /**
     * Polling thread that runs while isRunning is set; it needs news, note and spre, which
     * onCreate creates before the thread starts.
     */
    class Updater extends Thread{
        /**
         * Thirty seconds between the news request and the note request.
         */
        static final long DELAY=30*1000;
        /**
         * One hour after each note request, so a full cycle lasts about one hour and thirty
         * seconds.
         */
        static final long LONGDELAY=60*60*1000;
        public Updater(){
            super("Updater");
        }
        @Override
        public void run(){
            super.run();
            while (isRunning){
                try{
                    // News is fetched only while is_notif_on is true, which is the default; notes
                    // are fetched either way.
                    if(spre.getBoolean("is_notif_on",true)){
                        news.loadJSON(Meghraj.getNewNotificationUrl(spre),index);
                        // index cycles through 0..7 and wraps to 0 after 7.
                        index++;index%=8;
                    }Thread.sleep(DELAY);
                    note.getNote();
                    Thread.sleep(LONGDELAY);
                }catch(InterruptedException ex){
                    // An interrupt, sent by onDestroy, ends the loop; other exceptions are printed
                    // and the loop goes on.
                    isRunning=false;
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
