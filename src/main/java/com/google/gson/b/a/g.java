/*
 * Builds JSON adapters for Map types and converts maps to and from JSON. The factory method
 * returns null for any type that is not a Map; otherwise it resolves the key and value types,
 * picks a key adapter, looks up a value adapter, and gets an instance constructor from field b.
 * Reading accepts either a JSON object whose property names become keys or an array of [key,
 * value] pairs. Writing uses the object form with String.valueOf keys unless flag a is set, in
 * which case every key is converted to an element first and the array form is chosen if any key is
 * complex.
 */
package com.google.gson.b.a;

import com.google.gson.p;
import com.google.gson.s;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.u;
import com.google.gson.v;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class g implements v {
   private final com.google.gson.b.c_2 b;
   /**
    * Set once at construction; when false, writing never calls the key adapter and names come from
    * String.valueOf of each key.
    */
   final boolean a;

   public g(com.google.gson.b.c_2 constructorConstructor, boolean complexMapKeySerialization) {
      this.b = constructorConstructor;
      this.a = complexMapKeySerialization;
   }

   @Override
   public <T> u<T> a(com.google.gson.e gson, com.google.gson.c.a_2<T> type) {
      Type mapType = type.b();
      if(!Map.class.isAssignableFrom(type.a())) {
         return null;
      } else {
         // The result is indexed as key type at 0 and value type at 1, resolved from the declared
         // map type and its raw class.
         Type[] keyAndValueTypes = com.google.gson.b.b_2.b(mapType, com.google.gson.b.b_2.e(mapType));
         u<?> keyAdapter = this.a(gson, keyAndValueTypes[0]);
         u<?> valueAdapter = gson.a(com.google.gson.c.a_2.a(keyAndValueTypes[1]));
         com.google.gson.b.h constructor = this.b.a(type);
         g.a_2 result = new g.a_2(gson, keyAndValueTypes[0], keyAdapter, keyAndValueTypes[1], valueAdapter, constructor);
         return result;
      }
   }

   private u<?> a(com.google.gson.e context, Type keyType) {
      // Boolean keys, primitive or boxed, get the fixed adapter n.f instead of one looked up from
      // the context; every other key type goes through the context.
      return keyType != Boolean.TYPE && keyType != Boolean.class?context.a(com.google.gson.c.a_2.a(keyType)):n.f;
   }

   private final class a_2<K, V> extends u<Map<K, V>> {
      private final u<K> b;
      private final u<V> c;
      private final com.google.gson.b.h<? extends Map<K, V>> d;

      public a_2(com.google.gson.e context, Type keyType, u<K> keyTypeAdapter, Type valueType, u<V> valueTypeAdapter, com.google.gson.b.h<? extends Map<K, V>> constructor) {
         this.b = new m(context, keyTypeAdapter, keyType);
         this.c = new m(context, valueTypeAdapter, valueType);
         this.d = constructor;
      }

      @Override
      public Map<K, V> b(JsonReader in) throws IOException {
         return this.a(in);
      }

      /**
       * A JSON null is consumed and yields null without creating a map; anything else fills a
       * fresh map from the constructor, so each read returns a new instance.
       */
      public Map<K, V> a(JsonReader in) throws IOException {
         JsonToken peek = in.peek();
         if(peek == JsonToken.NULL) {
            in.nextNull();
            return null;
         } else {
            Map map = (Map)this.d.a();
            K key;
            V value;
            if(peek == JsonToken.BEGIN_ARRAY) {
               // Array form: each entry is its own two-element array, e.g. [[1,"a"],[2,"b"]] gives
               // keys 1 and 2.
               in.beginArray();

               while(in.hasNext()) {
                  in.beginArray();
                  key = this.b.b(in);
                  value = this.c.b(in);
                  Object replaced = map.put(key, value);
                  // A put that displaces a non-null earlier value aborts the whole read with s
                  // naming the key.
                  if(replaced != null) {
                     throw new s("duplicate key: " + key);
                  }

                  in.endArray();
               }

               in.endArray();
            } else {
               in.beginObject();

               while(in.hasNext()) {
                  // Turns the pending property name into a value token so the key adapter can read
                  // it, e.g. the name "7" can become an Integer key 7.
                  com.google.gson.b.e.INSTANCE.promoteNameToValue(in);
                  key = this.b.b(in);
                  value = this.c.b(in);
                  Object replaced = map.put(key, value);
                  if(replaced != null) {
                     throw new s("duplicate key: " + key);
                  }
               }

               in.endObject();
            }

            return map;
         }
      }

      @Override
      public void a(JsonWriter out, Map<K, V> map) throws IOException {
         if(map == null) {
            out.nullValue();
         } else if(!g.this.a) {
            out.beginObject();
            Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();

            while(iterator.hasNext()) {
               Map.Entry<K, V> entry = iterator.next();
               out.name(String.valueOf(entry.getKey()));
               this.c.a(out, entry.getValue());
            }

            out.endObject();
         } else {
            // All keys must be converted before writing anything, because the output form depends
            // on whether any key is complex; keys and values share indices so position i pairs
            // them again.
            ArrayList keys = new ArrayList(map.size());
            ArrayList<V> values = new ArrayList<V>(map.size());
            boolean hasComplexKeys = false;
            Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();

            while(iterator.hasNext()) {
               Map.Entry<K, V> entry = iterator.next();
               com.google.gson.j keyElement = this.b.a(entry.getKey());
               keys.add(keyElement);
               values.add(entry.getValue());
               // keys that serialize to arrays or objects need the array-of-entries form
               hasComplexKeys |= keyElement.g() || keyElement.h();
            }

            if(hasComplexKeys) {
               out.beginArray();
               int i = 0;

               for(int size = keys.size(); i < size; ++i) {
                  out.beginArray();
                  // Each pair is written as a two-element array, key element first, then the value
                  // through the value adapter.
                  com.google.gson.b.j.a((com.google.gson.j)keys.get(i), out);
                  this.c.a(out, values.get(i));
                  out.endArray();
               }

               out.endArray();
            } else {
               out.beginObject();
               int i = 0;

               for(int size = keys.size(); i < size; ++i) {
                  out.name(this.a((com.google.gson.j)keys.get(i)));
                  this.c.a(out, values.get(i));
               }

               out.endObject();
            }
         }

      }

      /**
       * Only non-complex elements reach here, since any complex key switches to the array form.
       * Three cases become text: String.valueOf of a(), Boolean.toString of f() giving "true" or
       * "false", or b() as is; when j() holds the name is the literal "null", and anything else
       * ends in AssertionError.
       */
      private String a(com.google.gson.j keyElement) {
         if(keyElement.i()) {
            p primitive = keyElement.m();
            if(primitive.p()) {
               return String.valueOf(primitive.a());
            } else if(primitive.o()) {
               return Boolean.toString(primitive.f());
            } else if(primitive.q()) {
               return primitive.b();
            } else {
               throw new AssertionError();
            }
         } else if(keyElement.j()) {
            return "null";
         } else {
            throw new AssertionError();
         }
      }
   }
}
