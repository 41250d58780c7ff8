/*
 * Gson factory that returns its one adapter only when a requested raw type is identical to the
 * stored class, and null otherwise so Gson tries later factories.
 */
package app.json.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/** Factory that supplies the adapter for exactly one raw type. */
public class ExactTypeAdapterFactory implements TypeAdapterFactory {

   public final Class type;
   public final TypeAdapter adapter;

   public ExactTypeAdapterFactory(Class type, TypeAdapter adapter) {
      this.type = type;
      this.adapter = adapter;
   }

   @Override
   public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
      // The raw type drops generics, so List<String> matches List, but subclasses never match.
      return type.getRawType() == this.type ? adapter : null;
   }

   @Override
   public String toString() {
      return "Factory[type=" + type.getName() + ",adapter=" + adapter + "]";
   }
}
