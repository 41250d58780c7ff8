/*
 * Gson factory that serves one adapter for a base class and every subtype of it. For each matching
 * request it builds a new wrapper that reads through the shared adapter and then checks the result
 * against the requested raw type. Writes pass straight through unchanged.
 */
package app.json.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class TypeHierarchyAdapterFactory implements TypeAdapterFactory {

   public final Class baseType;
   public final TypeAdapter adapter;

   public TypeHierarchyAdapterFactory(Class baseType, TypeAdapter adapter) {
      this.baseType = baseType;
      this.adapter = adapter;
   }

   @Override
   public <T> TypeAdapter<T> create(final Gson gson,
         final TypeToken<T> type) {
      final Class<? super T> rawType = type.getRawType();
      // Assignability check: with baseType Number, a request for Integer matches, while one for
      // String gets null.
      if (!baseType.isAssignableFrom(rawType)) {
         return null;
      }

      // The unchecked cast holds because read rejects anything that is not a rawType instance; a
      // null result is returned as is.
      return (TypeAdapter<T>)new TypeAdapter<Object>() {
         @Override
         public Object read(JsonReader in) throws IOException {
            Object obj = adapter.read(in);
            // Reject values that are not instances of the requested type
            if (obj != null && !rawType.isInstance(obj)) {
               throw new com.google.gson.JsonSyntaxException(
                     "Expected a " + rawType.getName() + " but was " + obj
                           .getClass().getName());
            }
            return obj;
         }

         @Override
         public void write(JsonWriter out, Object value)
               throws IOException {
            adapter.write(out, value);
         }
      };
   }

   @Override
   public String toString() {
      return "Factory[typeHierarchy=" + baseType.getName() + ",adapter=" + adapter
            + "]";
   }
}
