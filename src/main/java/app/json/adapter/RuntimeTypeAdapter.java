package app.json.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
Wraps a delegate type adapter. Reading always uses the delegate; when writing,
it may pick an adapter for the runtime type of the value if the declared type
is Object, a type variable or a class.

 @param <T> the base type */
public final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {

   public final Gson gson;
   public final TypeAdapter<T> delegate;
   public final Type declaredType;

   public RuntimeTypeAdapter(Gson context, TypeAdapter<T> delegate,
         Type declaredType) {
      this.gson = context;
      this.delegate = delegate;
      this.declaredType = declaredType;
   }

   @Override
   public T read(JsonReader in) throws IOException {
      // Reading has only the declared type to go on, so the delegate always handles it.
      return delegate.read(in);
   }

   @Override
   public void write(JsonWriter out, T value) throws IOException {
      // Order of preference for choosing type adapters
      // First preference: a type adapter registered for the runtime type
      // Second preference: a type adapter registered for the declared type
      // Third preference: reflective type adapter for the runtime type (if it is a subclass of the declared type)
      // Fourth preference: reflective type adapter for the declared type

      TypeAdapter chosen = delegate;
      Type type = declaredType;
      // A null value keeps the declared type, so the delegate writes it.
      if (value != null
            && (type == Object.class || type instanceof TypeVariable ||
            type instanceof Class)) {
         type = value.getClass();
      }
      // Compared by reference: when the runtime class is the declared class itself, no second
      // lookup is made and the delegate writes.
      if (type != declaredType) {
         TypeAdapter runtimeTypeAdapter =
               this.gson.getAdapter(TypeToken.get(type));
         // Any adapter other than the reflective one counts as registered by the user.
         if (!(runtimeTypeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter)) {
            // The user registered a type adapter for the runtime type, so we will use that
            chosen = runtimeTypeAdapter;
         } else if (!(delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
            // The user registered a type adapter for Base class, so we prefer it over the
            // reflective type adapter for the runtime type
            chosen = delegate;
         } else {
            // Use the type adapter for runtime type
            chosen = runtimeTypeAdapter;
         }
      }
      chosen.write(out, value);
   }
}
