// Stand-in for the device's AndroidKeyStore (no secure hardware here): an in-memory JCA provider.
package com.selrovan.entrega.stubs.almacen

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/** El proveedor "AndroidKeyStore": un KeyStore en memoria y un KeyGenerator "AES". */
class AlmacenAndroid : Provider("AndroidKeyStore", 1.0, "AndroidKeyStore en memoria (pruebas)") {
    init {
        put("KeyStore.AndroidKeyStore", Almacen::class.java.name)
        put("KeyGenerator.AES", GeneradorAes::class.java.name)
    }

    companion object {
        /** Las llaves del aparato, por alias (una sola copia para todo el proceso, como en el teléfono). */
        val llaves = ConcurrentHashMap<String, Key>()
        private val fechas = ConcurrentHashMap<String, Date>()

        /** Pone el proveedor (quita antes uno anterior con el mismo nombre). */
        @JvmStatic
        fun instalar() {
            Security.removeProvider("AndroidKeyStore")
            Security.addProvider(AlmacenAndroid())
        }

        internal fun guardar(alias: String, llave: Key) {
            llaves[alias] = llave
            fechas[alias] = Date()
        }

        internal fun fecha(alias: String): Date? = fechas[alias]
        internal fun borrar(alias: String) {
            llaves.remove(alias)
            fechas.remove(alias)
        }
    }

    class Almacen : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = llaves[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = fecha(alias)
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) = guardar(alias, key)
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = guardar(alias, SecretKeySpec(key, "AES"))
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw java.security.KeyStoreException("Sin certificados")
        override fun engineDeleteEntry(alias: String) = borrar(alias)
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(llaves.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = llaves.containsKey(alias)
        override fun engineSize(): Int = llaves.size
        override fun engineIsKeyEntry(alias: String): Boolean = llaves.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineLoad(param: KeyStore.LoadStoreParameter?) {}
    }

    class GeneradorAes : KeyGeneratorSpi() {
        private var alias: String? = null
        private var bits = 256
        private var azar: SecureRandom = SecureRandom()

        override fun engineInit(random: SecureRandom?) {
            random?.let { azar = it }
        }

        /**
         * Takes android.security.keystore.KeyGenParameterSpec, read by reflection: the provider
         * lives outside Robolectric's sandbox, where the app's copy of that class is another class.
         */
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            if (params?.javaClass?.name != "android.security.keystore.KeyGenParameterSpec") {
                throw java.security.InvalidAlgorithmParameterException("Se espera KeyGenParameterSpec")
            }
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            val tam = params.javaClass.getMethod("getKeySize").invoke(params) as Int
            if (tam > 0) bits = tam
            random?.let { azar = it }
        }

        override fun engineInit(keysize: Int, random: SecureRandom?) {
            bits = keysize
            random?.let { azar = it }
        }

        override fun engineGenerateKey(): SecretKey {
            val bytes = ByteArray(bits / 8)
            azar.nextBytes(bytes)
            // The key made here is a plain SecretKeySpec whose getEncoded gives its raw bytes,
            // unlike the device's AndroidKeyStore, whose keys stay in secure hardware and give
            // null for their encoded form.
            val llave = SecretKeySpec(bytes, "AES")
            alias?.let { guardar(it, llave) }
            return llave
        }
    }
}
