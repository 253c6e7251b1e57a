/*
 * Exercises the team's store-orders screen: it is opened from the tray tile, a payment proof is
 * viewed in an external viewer, a transfer is confirmed and a proof is rejected with a reason.
 * Rows are found among the RecyclerView's attached children by their order id. Every outcome is
 * checked both on screen and on the order objects in Servidor.estado. Dialogs come from
 * ShadowDialog.getLatestDialog(), so each must be read right after the click that opens it.
 */
package com.selrovan.entrega.equipo

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.selrovan.entrega.R
import com.selrovan.entrega.equipo.PasosDelEquipo.abrirBandeja
import com.selrovan.entrega.equipo.PasosDelEquipo.esperarAviso
import com.selrovan.entrega.equipo.PasosDelEquipo.esperarPantalla
import com.selrovan.entrega.equipo.PasosDelEquipo.limpiarArranques
import com.selrovan.entrega.equipo.PasosDelEquipo.tocarCuadro
import com.selrovan.entrega.equipo.PasosDelEquipo.v
import com.selrovan.entrega.equipo.tienda.PedidosTiendaFragment
import com.selrovan.entrega.prueba.Anfitrion
import com.selrovan.entrega.prueba.EntregaRunner
import com.selrovan.entrega.stubs.servidor.Servidor
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// Una pantalla alta, para que las listas muestren todas sus filas.
@Config(qualifiers = "w411dp-h1400dp")
@RunWith(EntregaRunner::class)
class PedidosTiendaTest {

    /**
     * A getter, so Servidor.estado is read on every access rather than kept from when the test
     * object was built.
     */
    private val estado get() = Servidor.estado

    private fun abrirPedidos(): Pair<EquipoShellActivity, PedidosTiendaFragment> {
        val shell = abrirBandeja()
        tocarCuadro(shell, "Pedidos tienda")
        val pedidos = esperarPantalla<PedidosTiendaFragment>(shell)
        // Four rows mark the list as loaded.
        Anfitrion.esperarQue { filas(pedidos).size == 4 }
        return shell to pedidos
    }

    /**
     * Only rows laid out as children are returned; the tall-screen qualifier is what lets every
     * row be laid out.
     */
    private fun filas(pedidos: PedidosTiendaFragment): List<View> {
        val r = pedidos.requireView().v<RecyclerView>(R.id.recyclerPedidos)
        return (0 until r.childCount).map { r.getChildAt(it) }
    }

    /**
     * Matching on the id followed by " ·" stops one order id from matching a longer id that begins
     * with the same characters.
     */
    private fun fila(pedidos: PedidosTiendaFragment, pedido: String): View =
        filas(pedidos).first { it.v<TextView>(R.id.textPedido).text.toString().startsWith("$pedido ·") }

    private fun ultimoDialogo(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Returns the first EditText found depth first in the dialog window; the reject dialog's only
     * field is the reason.
     */
    private fun campoDe(d: Dialog): EditText {
        fun buscar(v: View): EditText? = if (v is EditText) v else (v as? ViewGroup)?.let { g ->
            (0 until g.childCount).firstNotNullOfOrNull { buscar(g.getChildAt(it)) }
        }
        return buscar(d.window!!.decorView)!!
    }

    @Test
    fun verElComprobanteYConfirmarLaTransferenciaDeUnPedido() {
        val (shell, pedidos) = abrirPedidos()
        val ped1 = fila(pedidos, "PED-0001")
        assertEquals("PED-0001 · Lucía Fernández", ped1.v<TextView>(R.id.textPedido).text.toString())
        assertEquals("Esperando pago · Por revisar · Holguín", ped1.v<TextView>(R.id.textDetallePedido).text.toString())
        // Sin comprobante no hay nada que revisar.
        val ped2 = fila(pedidos, "PED-0002")
        assertFalse(ped2.v<View>(R.id.btnConfirmarPago).isShown)
        assertFalse(ped2.v<View>(R.id.btnVerComprobante).isShown)

        // Earlier launches are drained so that the next started activity is the viewer.
        limpiarArranques(shell)
        ped1.v<View>(R.id.btnVerComprobante).performClick()
        var visor: Intent? = null
        // The viewer is launched after asynchronous work, so the intent is polled for.
        Anfitrion.esperarQue { shadowOf(shell).nextStartedActivity.also { visor = it } != null }
        assertEquals(Intent.ACTION_VIEW, visor!!.action)
        assertEquals("application/pdf", visor!!.type)
        // The proof is exposed through the app's FileProvider content URI, and the read-grant flag
        // lets the receiving viewer open it.
        assertEquals(Uri.parse("content://com.selrovan.entrega.fileprovider/comprobantes/PED-0001.pdf"), visor!!.data)
        assertTrue(visor!!.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val archivo = File(shell.cacheDir, "comprobantes/PED-0001.pdf")
        val original = estado.archivos.getValue(estado.pedidos.getValue("PED-0001").comprobanteArchivo!!)
        // The cached copy must match, byte for byte, the file the server holds for the order's
        // comprobanteArchivo.
        assertTrue(archivo.readBytes().contentEquals(original.bytes))

        ped1.v<View>(R.id.btnConfirmarPago).performClick()
        val confirmar = ultimoDialogo()
        // The prompt prints the amount as a raw Double, 1450.0.
        assertEquals("¿Ya verificaste que entraron 1450.0 MXN del pedido PED-0001?", confirmar.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Nothing changes until the positive button is pressed.
        assertEquals("Esperando pago", estado.pedidos.getValue("PED-0001").estado)
        confirmar.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        esperarAviso("Pedido actualizado")
        assertEquals("Pagado", estado.pedidos.getValue("PED-0001").estado)
        assertEquals("Aprobado", estado.pedidos.getValue("PED-0001").comprobanteEstado)
        // Al recargar, ya no se puede confirmar otra vez.
        Anfitrion.esperarQue {
            fila(pedidos, "PED-0001").v<TextView>(R.id.textDetallePedido).text.toString().startsWith("Pagado")
        }
        // Once the status reads "Pagado", the confirm button is no longer shown.
        assertFalse(fila(pedidos, "PED-0001").v<View>(R.id.btnConfirmarPago).isShown)
    }

    @Test
    fun rechazarUnComprobantePideElMotivoQueRecibiraElCliente() {
        // ped is taken before the screen opens and read again after each action, so these checks
        // rely on the server updating this same object.
        val ped = estado.pedidos.getValue("PED-0001")
        val (_, pedidos) = abrirPedidos()

        fila(pedidos, "PED-0001").v<View>(R.id.btnRechazarPago).performClick()
        var dialogo = ultimoDialogo()
        // A reason made only of spaces counts as empty: the toast asks for one, and neither the
        // proof status nor motivoRechazo changes.
        campoDe(dialogo).setText("   ")
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        esperarAviso("Escribe el motivo")
        assertEquals("Por revisar", ped.comprobanteEstado)
        assertNull(ped.motivoRechazo)

        fila(pedidos, "PED-0001").v<View>(R.id.btnRechazarPago).performClick()
        dialogo = ultimoDialogo()
        campoDe(dialogo).setText("El monto no coincide con el pedido")
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        esperarAviso("Pedido actualizado")
        assertEquals("Rechazado", ped.comprobanteEstado)
        assertEquals("El monto no coincide con el pedido", ped.motivoRechazo)
        // Rejecting the proof leaves the order waiting for payment.
        assertEquals("Esperando pago", ped.estado)
        // El cliente tiene que subir otro: ya no se ofrece revisar este.
        Anfitrion.esperarQue { !fila(pedidos, "PED-0001").v<View>(R.id.btnRechazarPago).isShown }
    }
}
