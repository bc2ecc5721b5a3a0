/*
 * Moves files and contacts between two devices over plain TCP sockets, with all session state held
 * in static fields. SendFile walks sendModels and, for each existing file, opens one connection to
 * send the name and a second to stream the bytes, then sends a closing marker; SendContacts sends
 * a contacts header and JSON on one connection. Receive binds a ServerSocket once and handles one
 * incoming message per call, telling the end marker, contacts and file names apart by the first
 * line read. Progress and log lines go out as EventBus events, and both sides update or clear the
 * shared static state as they finish.
 */
package com.mobile.assistant.each.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.assistant.each.App;
import com.mobile.assistant.each.entity.ContactsModel;
import com.mobile.assistant.each.entity.MediaModel;
import com.mobile.assistant.each.entity.TransmissionStatusModel;
import com.mobile.assistant.each.entity.event.ReceiveFileEvent;
import com.mobile.assistant.each.entity.event.SendFileEvent;
import com.mobile.assistant.each.entity.event.TransmissionType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ThisUtils {
    public static int sendType = 1; //发送类型
    public static String sendAddress; //发送地址
    public static ArrayList<MediaModel> sendModels = new ArrayList<>(); //发送对象列表
    /**
     * Keyed by the item's index in sendModels; holds the latest PROGRESS, SUCCESS or FAIL state of
     * each item and is cleared when a batch ends, whether it succeeded or failed.
     */
    public static Map<Integer, TransmissionStatusModel> statusModels = new HashMap<>(); //发送对象列表（发送状态）
    public static boolean isSendDestroy = false;

    public static boolean isStartReceive;
    public static int receiveStatus = 0; //接收状态 0:未接收 1:接收中 2:接收完成 3:接收失败
    /**
     * Whole receive log, one "[hh:mm:ss] text" line per step; each line is also posted as a
     * ReceiveFileEvent at the moment it is appended.
     */
    public static StringBuffer receiveInfo = new StringBuffer(); //接收信息
    public static boolean isReceiveDestroy = false;

    /**
     * Bound on the first Receive call and kept, so later calls accept on the same port.
     */
    public static ServerSocket server;
    /**
     * 12-hour clock with no AM/PM marker, so "03:04:05" stands for both 3 AM and 3 PM.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss", Locale.CHINA);
    //文件发送
    public static void SendFile(){
        // Any exception aborts the remaining items and lands in the catch, which reports one
        // overall FAIL; a missing file only fails its own index and the loop goes on. sendAddress
        // and sendModels must be set before the call.
        try {
            for (int s=0; s<sendModels.size(); s++) {
                MediaModel mediaModel = sendModels.get(s);
                if (new File(mediaModel.getPath()).exists()) {
                    // Index-only event marks item s as started before any connection opens.
                    EventBus.getDefault().post(new SendFileEvent(s));
                    Socket socket = new Socket(sendAddress, 9999);  //1、与服务端连接。实例化Socket
                    OutputStream outputStream = socket.getOutputStream();  //2、获取输出流，用于发送数据
                    OutputStreamWriter writer = new OutputStreamWriter(outputStream);
                    BufferedWriter bufferedWriter = new BufferedWriter(writer);  //3、写出文件名
                    // The name is written without a line break; the receiver's readLine returns it
                    // when this connection closes, so the name must not contain a newline.
                    bufferedWriter.write("" + mediaModel.getName());
                    bufferedWriter.close();
                    writer.close();
                    outputStream.close();
                    socket.close();

                    // The second connection carries only raw bytes, and the end of stream when
                    // this socket closes is what tells the receiver the file is complete.
                    socket = new Socket(sendAddress, 9999);  //1、与服务端连接。实例化Socket
                    outputStream = socket.getOutputStream();  //2、获取输出流，用于发送数据
                    FileInputStream fis = new FileInputStream(mediaModel.getPath());
                    long sendTotal = 0;
                    byte[] bytes = new byte[1024];
                    int len;
                    while ((len = fis.read(bytes,0,bytes.length)) != -1) {  //3、写出文件
                        outputStream.write(bytes,0,len);
                        sendTotal += len;

                        // sendTotal counts bytes so far: a 2500-byte file gives PROGRESS 1024,
                        // 2048 and 2500, one event per chunk read.
                        statusModels.put(s, new TransmissionStatusModel(s, TransmissionType.PROGRESS, (int) sendTotal)); //记录发送状态
                        EventBus.getDefault().post(new SendFileEvent(s)); //通知UI更新进度
                    }

                    outputStream.close();  //4、关闭资源
                    fis.close();
                    socket.close();

                    statusModels.put(s, new TransmissionStatusModel(s, TransmissionType.SUCCESS)); //记录发送状态
                    EventBus.getDefault().post(new SendFileEvent(s, TransmissionType.SUCCESS)); //通知UI更新
                    System.out.println("SUCCESS");
                    SystemClock.sleep(500);
                } else {
                    statusModels.put(s, new TransmissionStatusModel(s, TransmissionType.FAIL)); //记录发送状态
                    EventBus.getDefault().post(new SendFileEvent(s, TransmissionType.FAIL)); //通知UI更新
                }
            }

            // The end marker goes only after the loop; Receive matches it by exact text to set
            // receiveStatus to 2.
            Socket socket = new Socket(sendAddress, 9999);  //1、与服务端连接。实例化Socket
            OutputStream outputStream = socket.getOutputStream();  //2、获取输出流，用于发送数据
            OutputStreamWriter writer = new OutputStreamWriter(outputStream);
            BufferedWriter bufferedWriter = new BufferedWriter(writer);  //3、写出发送完成标记
            bufferedWriter.write("发送完成~");
            bufferedWriter.close();
            writer.close();
            outputStream.close();
            socket.close();

            EventBus.getDefault().post(new SendFileEvent(TransmissionType.SUCCESS));
            // Clearing here and in the catch leaves the shared lists empty and sendAddress blank
            // for the next batch.
            sendModels.clear();
            statusModels.clear();
            sendAddress = "";
            if (isSendDestroy) {
                App.getContext().showToast("发送完成~");
            }
        } catch (Exception e) {
            e.printStackTrace();

            EventBus.getDefault().post(new SendFileEvent(TransmissionType.FAIL));
            sendModels.clear();
            statusModels.clear();
            sendAddress = "";
            if (isSendDestroy) {
                App.getContext().showToast("发送失败！");
            }
        }
    }

    //接收
    public static void Receive(){
        // Scans ports 9999 down to 9001 and keeps the first that binds, while SendFile and
        // SendContacts always connect to 9999. If none binds, server stays null, accept below
        // throws, and the catch reports a failure.
        if (server == null) {
            for (int i=9999; i>9000; i--) {
                try {
                    server = new ServerSocket(i);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // Each call handles exactly one message, so receiving a whole batch takes repeated
            // calls until the end marker arrives.
            Socket socket = server.accept();  //1、与客户端连接。服务端调用 accept()：一种阻塞式的方法
            InputStream inputStream = socket.getInputStream(); //2、获取输入流，用于接收数据
            InputStreamReader iReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(iReader);

            String name = bufferedReader.readLine(); //4、读取文件名
            String contacts = "";
            // For a contacts message "联系人\n\r{json}", readLine stops at the \n, read() consumes
            // the \r, and the next readLine returns the JSON, which must therefore be a single
            // line.
            if (name.equals("联系人") && bufferedReader.read() != -1) {
                contacts = bufferedReader.readLine(); //4、读取联系人数据
            }
            bufferedReader.close();
            iReader.close();
            inputStream.close();
            socket.close();

            if (name.equals("发送完成~")) {
                receiveStatus = 2;

                String info = "[" + format.format(new Date()) + "] " + "接收完成~" + "\n";
                receiveInfo.append(info);
                EventBus.getDefault().post(new ReceiveFileEvent(info));
                if (isReceiveDestroy) {
                    App.getContext().showToast("接收完成~");
                }
                return;
            } else if (name.equals("联系人") && !TextUtils.isEmpty(contacts)) {
                receiveStatus = 1;

                System.out.println("接收到联系人："+contacts);
                String info = "[" + format.format(new Date()) + "] " + "正在接收联系人" + "\n";
                receiveInfo.append(info);
                EventBus.getDefault().post(new ReceiveFileEvent(info));

                // The JSON maps a group name to its list of ContactsModel; each non-empty list
                // becomes one stored contact.
                HashMap<String, ArrayList<ContactsModel>> hashMap = new Gson().fromJson(contacts,
                        new TypeToken<HashMap<String, ArrayList<ContactsModel>>>() {
                        }.getType());

                for (String groupName: hashMap.keySet()) {
                    ArrayList<ContactsModel> models = hashMap.get(groupName);
                    if (models != null && models.size() > 0) {
                        String infoT = "[" + format.format(new Date()) + "] " + "正在存储联系人：" + groupName + "\n";
                        receiveInfo.append(infoT);
                        EventBus.getDefault().post(new ReceiveFileEvent(infoT));
                        saveContacts(groupName, models);
                    }
                }

                receiveStatus = 2;
                String infoT = "[" + format.format(new Date()) + "] " + "接收完成~" + "\n";
                receiveInfo.append(infoT);
                EventBus.getDefault().post(new ReceiveFileEvent(infoT));
                if (isReceiveDestroy) {
                    App.getContext().showToast("接收完成~");
                }
                return;
            } else {
                // Status stays 1 after a file finishes; only the end marker or a completed
                // contacts message sets 2.
                receiveStatus = 1;

                String info = "[" + format.format(new Date()) + "] " + "正在接收：" + name + "\n";
                receiveInfo.append(info);
                EventBus.getDefault().post(new ReceiveFileEvent(info));

                // File bytes arrive on a second connection, matching SendFile's two connections
                // per file.
                socket = server.accept();  //1、与客户端连接。服务端调用 accept()：一种阻塞式的方法
                inputStream = socket.getInputStream(); //2、获取输入流，用于接收数据

                // 只取文件名部分，防止写出下载目录之外
                String path = App.getContext().getDownloadPath() + "/" + new File(name).getName();

                FileOutputStream fos = new FileOutputStream(path, false); //3、创建文件（已存在则覆盖）

                byte[] buffer = new byte[1024];
                int len;
                // Copies until the sender closes its socket; no length is sent ahead of the bytes.
                while ((len = inputStream.read(buffer)) != -1) { //5、写出文件
                    fos.write(buffer, 0, len);
                }

                fos.close();
                inputStream.close();
                socket.close();

                String infoT = "[" + format.format(new Date()) + "] " + "接收成功：" + name + "\n";
                receiveInfo.append(infoT);
                EventBus.getDefault().post(new ReceiveFileEvent(infoT));

                //更新媒体库
                MediaUtils.refreshSystemMedia(App.getContext(), path);
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Any failure, including a null server or JSON that cannot be parsed, sets status 3
            // and logs one failure line.
            receiveStatus = 3;
            String infoT = "[" + format.format(new Date()) + "] " + "接收失败！" + "\n";
            receiveInfo.append(infoT);
            EventBus.getDefault().post(new ReceiveFileEvent(infoT));

            System.out.println("FAIL");
            if (isReceiveDestroy) {
                App.getContext().showToast("接收失败！");
            }
        }
    }

    /**
     * Stores one contact per call: it inserts an empty raw contact to get its id, then one name
     * row with DATA2 set to the group name, then one phone row per model with DATA1 from
     * getContent. For example, group "Home" with two models gives one contact named Home with two
     * numbers.
     */
    private static void saveContacts(String name, ArrayList<ContactsModel> contactsModels){
        ContentValues values = new ContentValues();

        Uri uri = App.getContext().getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
        long id = ContentUris.parseId(uri);
        // values is reused for every row, so it is cleared after each insert to keep earlier
        // columns out of the next row.
        values.clear();

        values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
        values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/name");
        //姓名
        values.put(ContactsContract.Data.DATA2, name);
        App.getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();

        //电话号码
        for (ContactsModel contactsModel: contactsModels) {
            values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");
            values.put(ContactsContract.Data.DATA1, contactsModel.getContent());
            App.getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            values.clear();
        }
    }

    //联系人发送
    public static void SendContacts(String contacts, SendContactsListener sendContactsListener){
        // The header, "\n\r" and JSON go on one connection in the layout Receive parses. The
        // listener may be null; it gets onSuccess only after the socket closes without error, on
        // the thread that made the call.
        try {
            Socket socket = new Socket(sendAddress, 9999);  //1、与服务端连接。实例化Socket
            OutputStream outputStream = socket.getOutputStream();  //2、获取输出流，用于发送数据
            OutputStreamWriter writer = new OutputStreamWriter(outputStream);
            BufferedWriter bufferedWriter = new BufferedWriter(writer);  //3、写出联系人数据
            bufferedWriter.write("联系人\n\r"+contacts);
            bufferedWriter.close();
            writer.close();
            outputStream.close();
            socket.close();

            if (sendContactsListener != null) {
                sendContactsListener.onSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (sendContactsListener != null) {
                sendContactsListener.onFail();
            }
        }
    }

    public interface SendContactsListener {
        void onSuccess();
        void onFail();
    }
}
