package com.selrovan.entrega.prueba

import com.selrovan.entrega.stubs.almacen.AlmacenAndroid
import com.selrovan.entrega.stubs.camara.sombrasDeLaCamara
import com.selrovan.entrega.stubs.servidor.Servidor
import org.junit.runners.model.FrameworkMethod
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.TestLifecycle
import org.robolectric.annotation.Implements
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import java.lang.reflect.Method

/**
 * Robolectric as the app's device. The stand-ins (server and keystore) stay outside the sandbox,
 * one of each for the whole JVM: the keystore is in place before any app is created, and
 * [Proveedores] gives every test a fresh seed of the server and starts the manifest's providers.
 * The camera stand-in lives in the sandbox, with the app: its shadows, and the library classes
 * they shadow, are in every test's sandbox.
 */
class EntregaRunner(clase: Class<*>) : RobolectricTestRunner(clase) {

    init {
        AlmacenAndroid.instalar()
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("com.selrovan.entrega.stubs.servidor")
            .doNotAcquirePackage("com.selrovan.entrega.stubs.almacen")
            .apply {
                for (sombra in sombrasDeLaCamara.map { it.getAnnotation(Implements::class.java) }) {
                    addInstrumentedClass(sombra.className.ifEmpty { sombra.value.java.name })
                }
            }
            .build()

    override fun getExtraShadows(method: FrameworkMethod): Array<Class<*>> = super.getExtraShadows(method) + sombrasDeLaCamara

    override fun getTestLifecycleClass(): Class<out TestLifecycle> = Proveedores::class.java

    /**
     * Runs in the sandbox once the app exists, before the test. The server starts here, after
     * Robolectric put Conscrypt first among the JVM's security providers, so its TLS is
     * Conscrypt's too.
     */
    class Proveedores : DefaultTestLifecycle() {
        override fun beforeTest(method: Method) {
            Servidor.arrancar()
            Servidor.reiniciar()
            Anfitrion.arrancarProveedores(RuntimeEnvironment.getApplication())
            super.beforeTest(method)
        }
    }
}
