/*
 * Shows the store's payment orders in a pull-to-refresh list and lets staff open a receipt,
 * confirm a transfer or reject it with a reason. cargar fetches the panel and feeds the adapter,
 * whose three callbacks lead to verComprobante, confirmar and rechazar. Confirm and reject both
 * run through ejecutar, which reloads the list after a success. Every request builds a new client
 * from the stored credentials, so prefs must be set in onViewCreated before the first load.
 */
package com.selrovan.entrega.equipo.tienda

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrovan.entrega.Prefs
import com.selrovan.entrega.R
import com.selrovan.entrega.databinding.FragmentPedidosTiendaBinding
import com.selrovan.entrega.network.PedidoTiendaOperacion
import com.selrovan.entrega.network.RetrofitClient
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class PedidosTiendaFragment : Fragment() {
    private var _binding: FragmentPedidosTiendaBinding? = null
    /**
     * Throws outside the onCreateView to onDestroyView window, so code that may finish after the
     * view is gone uses _binding directly.
     */
    private val binding get() = _binding!!
    private lateinit var prefs: Prefs
    /**
     * Created with the fragment, not the view, so the same adapter is attached again to each new
     * RecyclerView in onViewCreated.
     */
    private val adapter = PedidoTiendaAdapter(
        ver = ::verComprobante,
        confirmar = ::confirmar,
        rechazar = ::rechazar
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPedidosTiendaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        prefs = Prefs(requireContext())
        binding.recyclerPedidos.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerPedidos.adapter = adapter
        binding.swipePedidos.setOnRefreshListener { cargar() }
        cargar()
    }

    private fun cargar() {
        // Set by hand because cargar is also called directly, not only from the swipe gesture.
        binding.swipePedidos.isRefreshing = true
        // The view-lifecycle scope cancels the request when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                // Lists merge as pagos, operaciones, misEntregas; distinctBy keeps the first entry
                // per pedido, so entries with a null pedido collapse to one. A non-2xx reply shows
                // the error toast and keeps the current list.
                val resp = api.panelTiendaOperaciones()
                if (!resp.isSuccessful) error("HTTP ${resp.code()}")
                val panel = resp.body()?.message
                val referencia = arguments?.getString("referencia")
                // The order passed as "referencia" is listed first
                val todos = ((panel?.pagos ?: emptyList()) + (panel?.operaciones ?: emptyList()) + (panel?.misEntregas ?: emptyList()))
                    .distinctBy { it.pedido }
                    .sortedByDescending { it.pedido == referencia }
                adapter.submitList(todos)
                binding.textPedidosVacio.isVisible = todos.isEmpty()
            } catch (e: CancellationException) {
                // Rethrown so that cancellation is not reported as a load failure.
                throw e
            } catch (_: Exception) {
                Toast.makeText(requireContext(), "No se pudieron cargar los pedidos", Toast.LENGTH_LONG).show()
            } finally {
                // Safe call because this can run after onDestroyView has cleared the binding.
                _binding?.swipePedidos?.isRefreshing = false
            }
        }
    }

    private fun confirmar(item: PedidoTiendaOperacion) {
        // A missing total is shown as 0.0, and a total of 150 appears as "150.0 MXN".
        val total = item.total ?: 0.0
        AlertDialog.Builder(requireContext())
            .setTitle("Confirmar transferencia")
            .setMessage("¿Ya verificaste que entraron ${total} MXN del pedido ${item.pedido}?")
            .setPositiveButton("Sí, confirmar") { _, _ -> ejecutar(item) { api, pedido -> api.confirmarPagoTienda(pedido).isSuccessful } }
            .setNegativeButton(R.string.btn_cancel, null)
            .show()
    }

    private fun rechazar(item: PedidoTiendaOperacion) {
        val motivo = EditText(requireContext()).apply {
            hint = "Motivo que recibirá el cliente"
            setPadding(40, 20, 40, 20)
        }
        AlertDialog.Builder(requireContext())
            .setTitle("Rechazar comprobante")
            .setView(motivo)
            .setPositiveButton("Rechazar") { _, _ ->
                val texto = motivo.text.toString().trim()
                // Clicking the button still closes the dialog, so a blank reason means reopening
                // it.
                if (texto.isBlank()) Toast.makeText(requireContext(), "Escribe el motivo", Toast.LENGTH_SHORT).show()
                else ejecutar(item) { api, pedido -> api.rechazarPagoTienda(pedido, texto).isSuccessful }
            }
            .setNegativeButton(R.string.btn_cancel, null)
            .show()
    }

    private fun ejecutar(item: PedidoTiendaOperacion, accion: suspend (com.selrovan.entrega.network.FrappeApi, String) -> Boolean) {
        // Items without a pedido are ignored without any message.
        val pedido = item.pedido ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
            val ok = try {
                accion(api, pedido)
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) { false }
            Toast.makeText(requireContext(), if (ok) "Pedido actualizado" else "No se pudo actualizar", Toast.LENGTH_LONG).show()
            // Reloads only after success, so the list then shows the server's new state.
            if (ok) cargar()
        }
    }

    private fun verComprobante(item: PedidoTiendaOperacion) {
        val pedido = item.pedido ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val api = RetrofitClient.create(prefs.siteUrl, prefs.apiKey, prefs.apiSecret)
                val respuesta = api.comprobantePedido(pedido)
                val cuerpo = respuesta.body() ?: error("Vacío")
                // Parameters are removed, so "application/pdf; charset=x" becomes
                // "application/pdf". A missing header gives an empty string.
                val tipo = respuesta.headers()["Content-Type"].orEmpty().substringBefore(';')
                // Chosen by substring, so "image/png" gives .png and any unknown or empty type is
                // saved as .jpg.
                val extension = when {
                    tipo.contains("pdf") -> ".pdf"
                    tipo.contains("png") -> ".png"
                    tipo.contains("webp") -> ".webp"
                    else -> ".jpg"
                }
                val carpeta = File(requireContext().cacheDir, "comprobantes").also { it.mkdirs() }
                // Characters other than letters, digits, _ and - become _, so "PED/12.A" becomes
                // "PED_12_A". Opening the same pedido again overwrites its cached file.
                val archivo = File(carpeta, pedido.replace(Regex("[^A-Za-z0-9_-]"), "_") + extension)
                FileOutputStream(archivo).use { salida -> cuerpo.byteStream().use { it.copyTo(salida) } }
                abrirArchivo(archivo, tipo.ifBlank { "image/*" })
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                Toast.makeText(requireContext(), "No se pudo abrir el comprobante", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun abrirArchivo(archivo: File, tipo: String) {
        // getUriForFile throws IllegalArgumentException for a file outside the provider's paths,
        // which verComprobante's generic catch turns into its toast.
        val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", archivo)
        // The read grant lets the external viewer open the content URI.
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, tipo).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try { startActivity(intent) } catch (_: ActivityNotFoundException) {
            Toast.makeText(requireContext(), "Este teléfono no tiene una aplicación para abrir el archivo", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Drops the binding so a fragment kept on the back stack does not hold the destroyed view.
     */
    override fun onDestroyView() { super.onDestroyView(); _binding = null }
}
