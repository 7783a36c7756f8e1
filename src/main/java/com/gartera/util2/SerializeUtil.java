package com.gartera.util2;

import android.content.Context;

import com.lordara.base.utils.CheckUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <br>类描述:序列化对象工具类
 * <br>功能详细描述:
 */
public class SerializeUtil {
    /**
     * 序列化对象到文件
     *
     * @param key 文件路径
     * @param object 要保存的对象
     */
    public static void saveObject(Context context, String key, Object object) throws IOException {
        // When CheckUtils.isValid rejects the path, nothing is written and no error is raised.
        if (CheckUtils.isValid(key)) {
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(key));
            oos.writeObject(object);
            oos.flush();
            oos.close();
        }
    }

    /**
     * 从文件中读取对象
     *
     * @param key 文件路径
     * @return 读取到的对象
     */
    public static Object readObject(Context context, String key)
            throws IOException, ClassNotFoundException {
        // A missing file throws, and the stored object's class must still be present and
        // compatible, else ClassNotFoundException or an IOException follows.
        ObjectInputStream oin = new ObjectInputStream(new FileInputStream(key));
        Object object = oin.readObject();
        oin.close();
        return object;
    }

}
