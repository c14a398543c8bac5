package com.player.render;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TextLoader {
    /**
     * A class with an empty default, so callers override only Success.
     */
    public static class Callback {

        public void  Success(String text){

        }



    }
    public static void loadText(final String url, final Callback callback){
           // Only the exact lowercase prefix counts; anything else, including a plain path, goes
           // to fetchUrl. url must not be null.
           if(url.startsWith("file://")){
               String text = "";
               String absolutePath =   url.replace("file://", "");

               File report = new File(absolutePath);
               BufferedReader reader = null;
               try {
                   reader = new BufferedReader(new FileReader(report));
                   String tempString = null;
                    // readLine drops line breaks, so each line gets its own back. After a read
                    // error, whatever was read so far, possibly "", still goes to Success.
                    while((tempString = reader.readLine()) != null){
                        text+= tempString + "\n";
                    }

                   if (reader != null) {

                       reader.close();
                   }
               } catch (FileNotFoundException e) {
                   // A missing file leaves text as "", which is what Success receives.
                   e.printStackTrace();
                   Log.e("PanoPlayer","FileNotFoundException");
               } catch (IOException e) {
                   e.printStackTrace();
                   try {
                       reader.close();
                   } catch (IOException closeError) {
                       closeError.printStackTrace();
                   }
               }

               callback.Success(text);

           } else {
               new Thread(new Runnable() {
                   @Override
                   public void run() {
                       String text =  fetchUrl(url);

                       callback.Success(text);
                   }
               }).start();



           }


    }


    public static String fetchUrl(String url){
        String ret = null;
        InputStream inputStream = null;
        ByteArrayOutputStream bos = null;

        try {
            URL realUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) realUrl.openConnection();
            // Only the connect timeout is set (10000 ms); no read timeout is set here.
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            connection.connect();
            // An HTTP error status makes getInputStream throw, so the method returns null.
            inputStream = connection.getInputStream();
            bos = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int len = 0;
            // The loop ends when read returns -1 at end of stream.
            while ((len = inputStream.read(buff)) > 0) {
                bos.write(buff, 0, len);
            }

            // toString() decodes the bytes with the platform default charset.
            ret = bos.toString();

        } catch (Exception e) {
            Log.e("PanoPlayer","requests  " + url + " failed");
            e.printStackTrace();
        } finally {
            try {

                if (inputStream != null) {
                    inputStream.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return ret;

    }
}
