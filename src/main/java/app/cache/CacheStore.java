/*
 * Keeps one JSON-backed bean in a file under the app's files directory. The constructor resolves
 * the bean type from the subclass's generic argument and builds the file path from getFileName,
 * creating parent directories if needed. It then reads the text, runs it through transformContent,
 * parses it and calls onLoaded. These overridable methods all run from the base constructor,
 * before any subclass field initializers.
 */
package app.cache;

import com.ralrivia.plugin.speed.app.LibApplication;
import com.ralrivia.plugin.speed.cache.BaseCacheBean;

import app.config.network.api.GenericTypeImpl;
import app.util.BaseStore;
import app.util.IoUtils;
import app.util.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;

public abstract class CacheStore<Bean extends BaseCacheBean,L> extends BaseStore<L> {

    public File file;
    public Bean bean;
    public Type beanType;
    public CacheStore(){
        beanType = resolveBeanType();
        file = new File(LibApplication.instance.getFilesDir(),getFileName());
        File dir = file.getParentFile();
        if(!dir.exists()){
            dir.mkdirs();
        }
        String content = transformContent(IoUtils.readText(file));
        bean = (Bean) JsonParser.getInstance().fromJson(content,beanType);
        onLoaded();
    }

    public void onLoaded(){

    }

    public abstract String getFileName();

    /**
     * Synchronized so two saves on the same store never write the file at the same time; the whole
     * bean is serialized and the file is overwritten.
     */
    public synchronized void save(){
        String content = JsonParser.getInstance().toJson(bean,beanType);
        try(FileOutputStream fos = new FileOutputStream(file)){
            fos.write(content.getBytes());
            fos.flush();
        }catch (Exception e){
        }
    }

    /**
     * 解析成对象之前对文件内容进行转换
     * @param content 从文件里面读出来的String
     */
    public String transformContent(String content){
        return content;
    }

    public Bean getBean(){
        return bean;
    }

    /**
     * Uses the runtime subclass, so the concrete store must fix the Bean argument in its extends
     * clause.
     */
    public Type resolveBeanType() {
        return GenericTypeImpl.findSuperclassTypeArgument(getClass());
    }
}
