/*
 * Turns a JSON reply of the form {errno, errmsg, data} into a JsonBean whose bean is built by
 * reflection. Subclasses fix the type argument, as OrderJsonParse binds OrderBean, and
 * parseEntityBean reads that argument from the subclass's generic superclass. The parser must
 * therefore be used through such a subclass: on a plain BaseJsonParse the ParameterizedType cast
 * throws, and that exception is not caught. parseJson returns null when the text is not JSON or
 * lacks errmsg or errno.
 */
package com.android.gemstone.sdk.online.utils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseJsonParse<EntityBean> {
    /**
     * Both errmsg and errno are required, because getString and getInt throw JSONException when a
     * key is missing. That exception is caught below and the result stays null, so "{\"errno\":0}"
     * yields null rather than a JsonBean with no message.
     */
    public JsonBean<EntityBean> parseJson(String bytes){
        JsonBean<EntityBean> jsonBean = null;
        try {
            JSONObject jo = new JSONObject(bytes);
            String baseMessage = jo.getString("errmsg");
            int retCode = jo.getInt("errno");
            // An error answer may come without data: it keeps its errno and errmsg, with no bean.
            JSONObject objBean = jo.optJSONObject("data");
            jsonBean = new JsonBean<EntityBean>(retCode, baseMessage, objBean == null ? null : parseEntityBean(objBean));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBean;
    }

    // Fills the subclass's type argument from same-named JSON keys; null if no key matches, or if a
    // value doesn't fit its field's type (a number or null for a String).
    @SuppressWarnings("unchecked")
    private EntityBean parseEntityBean(JSONObject content){
        try {
            boolean rightEntityBean = false;
            // The class comes from the subclass's extends clause, so UserJsonParse yields GemUser.
            // newInstance then needs an accessible no-argument constructor; a failure there is
            // caught and gives null.
            Class<EntityBean> entityBeanClass = (Class<EntityBean>)((ParameterizedType)getClass()
                    .getGenericSuperclass()).getActualTypeArguments()[0];
            EntityBean bean = entityBeanClass.newInstance();
            Field[] fields = entityBeanClass.getDeclaredFields();
            // Only fields declared on the bean class itself are matched, and inherited fields are
            // skipped. Each value is stored as org.json returned it, with no conversion:
            // {"orderId":"A1"} sets OrderBean.orderId to "A1", and a nested object would arrive as
            // a JSONObject.
            for (Field field : fields) {
                field.setAccessible(true);
                if(content.has(field.getName())){
                    rightEntityBean = true;
                    field.set(bean, content.get(field.getName()));
                }
            }
            if(rightEntityBean){
                return bean;
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e){
            e.printStackTrace();
        } catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Read-only holder whose constructor is private, so only parseJson creates instances; bean is
     * null when data was absent or nothing matched.
     */
    public static class JsonBean<EntityBean> {
        private int errno;
        private String errmsg;
        private EntityBean bean;

        private JsonBean(int errno, String errmsg, EntityBean bean) {
            this.errno = errno;
            this.errmsg = errmsg;
            this.bean = bean;
        }

        public int getErrno() {
            return errno;
        }

        public String getErrmsg() {
            return errmsg;
        }

        public EntityBean getBean() {
            return bean;
        }
    }
}
