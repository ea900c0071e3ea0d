/*
 * A hand-built ParameterizedType that lets HttpClient describe types such as
 * ApiResult<ArrayDataBean<User>> at runtime for the JSON parser. The static helpers walk a class's
 * superclass chain and pick out type arguments that are plain Class objects. One returns the first
 * such argument; the other hands every one to a TypeHandler.
 */
package app.config.network.api;

import app.lifecycle.TypeHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericTypeImpl implements ParameterizedType {
    private final Type[] typeArguments;
    private final Class rawType;

    public GenericTypeImpl(Class rawType, Type... typeArguments) {
        this.rawType = rawType;
        // Null type arguments become an empty array, so getActualTypeArguments never returns null.
        this.typeArguments = typeArguments != null ? typeArguments : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        return typeArguments;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        // A null owner means these types are treated as top-level, not as nested members.
        return null;
    }

    /**
     * 通过反射获取泛型父类的类型参数。
     * <p>
     * 此方法沿类的继承层次结构逐级向上，返回遇到的第一个 Class 类型的泛型父类类型参数。
     *
     * @param clazz 要检查其泛型父类的类
     * @return 泛型父类中的类型参数，如果没有找到有效的类型参数则返回null
     */
    public static Type findSuperclassTypeArgument(Class<?> clazz) {
        // 沿继承链向上遍历，直到找到 Class 类型的参数或到达顶层
        while (clazz != null) {
            Type superclass = clazz.getGenericSuperclass();
            if (superclass instanceof ParameterizedType) {
                // 获取父类声明中的实际类型参数
                for (Type arg : ((ParameterizedType) superclass).getActualTypeArguments()) {
                    // Only raw Class arguments count: for A extends B<List<String>, User>,
                    // List<String> is a ParameterizedType and is skipped, so User is returned.
                    if (arg instanceof Class) {
                        return arg; // 返回第一个Class类型的参数
                    }
                }
            }
            clazz = clazz.getSuperclass(); // 向上遍历继承链
        }
        // Reached after the loop passes Object, whose superclass is null, without finding a match.
        return null;
    }

    /**
     * 遍历给定类的类型层次结构中的所有泛型类型参数。
     * 该方法会遍历类及其所有父类的泛型类型参数，并通过TypeHandler接口进行处理。
     * 仅处理Class类型的泛型参数，并将其委托给提供的处理器进行处理。
     *
     * @param clazz 要遍历泛型类型的类
     * @param handler 处理每个泛型类型参数的处理器
     */
    public static void forEachSuperclassTypeArgument(Class<?> clazz, TypeHandler handler) {
        // 遍历整个继承链
        while (clazz != null) {
            Type superType = clazz.getGenericSuperclass();
            // 检查父类是否为泛型类型
            if (superType instanceof ParameterizedType) {
                ParameterizedType param = (ParameterizedType) superType;

                // 遍历泛型类型的所有实际类型参数
                for (Type type : param.getActualTypeArguments()) {
                    // 只处理Class类型的泛型参数，并委托给处理器进行处理
                    if (type instanceof Class && handler != null) {
                        // Arguments are passed in declaration order, from the given class up to
                        // the top. With a null handler the chain is still walked but nothing is
                        // reported.
                        handler.handleType(type);
                    }
                }
            }
            // 向上遍历到父类的继承层次结构
            clazz = clazz.getSuperclass();
        }
    }
}
