/*
 * Keeps one TCP link to the host named by pathCamera on port 3333 and turns its stream into
 * BaseEntity notifications. connect opens the channel and starts a thread that connects, then runs
 * receiveNotify, which cuts the stream into messages ending at </Function>, validates and parses
 * each, and posts it to the main looper for every registered NotifyListener. destroy and the
 * receive loop share interruptReceiveThread, which nothing shown clears once set.
 */
package com.lanlevan.sp.socket;

import android.os.Handler;
import android.os.Looper;

import com.lanlevan.sp.LogUtil;
import com.lanlevan.sp.m.entity.BaseEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Socket处理类
 */
public class SocketManager {
    private final static String TAG = "SocketManager";

    private SocketChannel socketChannel;

    private InputStream inputStream;

    private static final int DEFAULT_SOCKET_CONNECT_TIME_OUT = 5 * 1000;
    /**
     * Zero disables the read timeout, so each read blocks until data, end of stream or a closed
     * socket.
     */
    private static final int DEFAULT_SOCKET_READ_TIME_OUT = 0 * 1000;

    private static final int port = 3333;
    private static final String END_TAG = "</Function>";
    /**
     * Static, so it is shared by all instances; the connect thread reads it when it runs, so
     * setPathCamera must come before connect.
     */
    private static String pathCamera = "192.168.1.254";

    /**
     * Guarded twice: the set is synchronized, and register, unregister and notifyNotifications
     * also lock the manager, so iteration never overlaps a change from another thread.
     */
    private Set<NotifyListener> notificationListenerSet = Collections.synchronizedSet(new HashSet<NotifyListener>());

    private AtomicBoolean interruptReceiveThread = new AtomicBoolean(false);

    public static void setPathCamera(String path) {
        pathCamera = path;
    }

    public static String getPathCamera() {
        return pathCamera;
    }

    /**
     * 注册一个观察者
     */
    public synchronized void registerNotifyListener(NotifyListener notifyListener) {
        if (notificationListenerSet != null) {
            notificationListenerSet.add(notifyListener);
        }
    }

    /**
     * 可以注销一个观察者
     */
    public synchronized void unRegisterNotifyListener(NotifyListener notifyListener) {
        if (notificationListenerSet != null) {
            notificationListenerSet.remove(notifyListener);
        }
    }

    /**
     * Returns at once. The connect runs on a background thread; a failure is printed and closes
     * the channel.
     */
    public void connect() {
        try {
            LogUtil.i(TAG, "start coccent socket.");
            // If opening or configuring the channel throws, the error is printed and no connect
            // thread starts.
            socketChannel = SocketChannel.open();
            socketChannel.socket().setTcpNoDelay(true);
            socketChannel.socket().setKeepAlive(true);
            socketChannel.socket().setSoTimeout(DEFAULT_SOCKET_READ_TIME_OUT);

            connectSocketCommand();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void connectSocketCommand() {

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    LogUtil.i(TAG, "开始连接socket:" + port);

                    // Blocks this background thread for at most five seconds; a failure goes to
                    // the catch, which calls destroy.
                    socketChannel.socket().connect(new InetSocketAddress(getPathCamera(), port), DEFAULT_SOCKET_CONNECT_TIME_OUT);

                    LogUtil.i(TAG, "socket " + port + "连接成功!");

                    // destroy may have nulled the channel while connect was blocking.
                    if (socketChannel != null) {
                        inputStream = socketChannel.socket().getInputStream();
                        // The receive loop then runs on this same thread until
                        // interruptReceiveThread is set.
                        receiveNotify();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    destroy();
                }
            }
        }).start();

    }

    /**
     * 接受消息
     */
    private void receiveNotify() {
        Serializer serializer = new Persister();
        int readSize = 0;
        byte zhenBuffer[] = new byte[512];
        ByteBuffer bb;
        // Reads keep appending to it until it holds a whole Function element. What follows that
        // element in the same read stays in it as the start of the next message.
        ByteArrayOutputStream bao = new ByteArrayOutputStream();

        /**
         * 说明连接成功
         */
        while (!interruptReceiveThread.get()) {
            try {
                /**
                 * 数据标志，正常情况下不为空
                 */
                String xmlStr = null;
                /**
                 * 数据校验标志 0失败 1 成功
                 */
                int checkResult = 0;

                // 持续读取并累积数据，直到能通过校验或读到流末尾
                while (true) {
                    // 从服务器端读取数据, unless a whole message is already left over
                    boolean whole = new String(bao.toByteArray()).contains(END_TAG);
                    // A leftover whole message is handled before any new read; otherwise read
                    // blocks and returns -1 at end of stream.
                    if (whole || (readSize = inputStream.read(zhenBuffer)) != -1) {
                        if (!whole) {
                            bb = ByteBuffer.wrap(zhenBuffer);
                            // Copies only the readSize bytes this read delivered, since the rest
                            // of the 512-byte buffer may hold older data.
                            byte[] b = new byte[readSize];
                            bb.get(b, 0, readSize);
                            bao.write(b);
                            ((Buffer) bb).clear();
                        }

                        xmlStr = new String(bao.toByteArray());
                        // With no END_TAG, indexOf gives -1 and end is 10, below the tag length of
                        // 11, so the check fails and the whole buffer is validated as is; with the
                        // tag at index 40, end is 51 and the text is split there.
                        int end = xmlStr.indexOf(END_TAG) + END_TAG.length();
                        if (end >= END_TAG.length()) {
                            bao.reset();
                            bao.write(xmlStr.substring(end).getBytes());
                            xmlStr = xmlStr.substring(0, end).trim();
                        }
                        try {

                            // On failure continue goes back to read more; text without the tag
                            // stays buffered, but a cut message has already left bao and is
                            // dropped.
                            if (!serializer.validate(BaseEntity.class, xmlStr)) {
                                LogUtil.e(TAG, "数据校验失败");
                                continue;
                            }
                            checkResult = 1;
                        } catch (Exception e) {
                            LogUtil.e(TAG, "数据校验异常," + e.getMessage());
                            e.printStackTrace();
                            continue;
                        }

                    }
                    // Reached after a successful validation or at end of stream. At end of stream
                    // checkResult stays 0, so nothing is dispatched and the receiving ends.
                    if (readSize == -1) {
                        interruptReceiveThread.set(true);
                    }
                    break;
                }
                if (xmlStr != null && checkResult == 1) {

                    try {
                        /**
                         * 将数据转换为实体
                         */
                        final BaseEntity result = serializer.read(BaseEntity.class, xmlStr);
                        LogUtil.i(TAG, "receive:" + result.AppCmd + " - " + result.AppStatus);
                        
                        /**
                         * 注意这里往主线程推数据
                         */
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                notifyNotifications(result);
                            }
                        });

                    } catch (Exception e) {
                        LogUtil.e(TAG, "数据解析异常," + e.getMessage());
                        e.printStackTrace();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                // the connection is lost, and every later read would fail the same way
                interruptReceiveThread.set(true);
            } finally {
                // Closing a ByteArrayOutputStream has no effect, so bao keeps its leftover bytes
                // for the next pass.
                if (bao != null) {
                    try {
                        bao.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The lock is reentrant, so a listener that registers or unregisters inside onReceiveNotify
     * would alter the set during this loop; callbacks must not do that.
     */
    synchronized void notifyNotifications(BaseEntity result) {
        for (NotifyListener listener : notificationListenerSet) {
            listener.onReceiveNotify(result);
        }
    }

    /**
     * 销毁
     */
    public boolean destroy() {
        // Set first so the loop exits; closing the channel makes a blocked read throw, and that
        // IOException ends the loop.
        interruptReceiveThread.set(true);
        if (socketChannel != null) {
            try {
                socketChannel.close();
                LogUtil.i(TAG, "socket json close success.");
            } catch (IOException e) {
                LogUtil.i(TAG, "socket json close failed." + e.getMessage());
                e.printStackTrace();
            }
        }
        socketChannel = null;
        return true;
    }
}
