/*
 * Shows one contact in a bottom sheet, fills its header and edit fields from the ClienteEncontrado
 * passed in, and sends save or delete requests through ContactosViewModel. Each request runs in a
 * coroutine tied to the view lifecycle. While it runs, a progress bar shows and both buttons are
 * disabled. The result is then reported with a Toast or a dialog, and on success onCambio runs
 * before the sheet closes.
 */
package com.selrovan.entrega.equipo.contactos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrovan.entrega.R
import com.selrovan.entrega.databinding.DialogContactoDetalleBinding
import com.selrovan.entrega.network.ClienteEncontrado
import kotlinx.coroutines.launch

// Hoja inferior para editar o eliminar un contacto.
// Avisa con onCambio cuando el contacto se guarda o se elimina.
class ContactoDetalleDialogFragment(
    private val contacto: ClienteEncontrado = ClienteEncontrado(null, null, null, null),
    private val onCambio: () -> Unit = {}
) : BottomSheetDialogFragment() {

    // Non-null only between onCreateView and onDestroyView; reading binding outside that window
    // throws.
    private var _binding: DialogContactoDetalleBinding? = null
    private val binding get() = _binding!!

    // Scoped to this fragment, so the view model is dropped when the sheet goes away.
    private val viewModel: ContactosViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system after a rotation or a process restore, the sheet has lost what it
        // was opened with and its callback (the defaults above stand in for them), so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DialogContactoDetalleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val nombre = contacto.name ?: ""
        binding.textTitulo.text = nombre
        // Builds up to two initials: "ana  maria lopez" splits on single spaces into "ana", "",
        // "maria", "lopez"; the empty piece yields no char and is dropped, giving "AM".
        binding.textInicial.text = nombre.trim()
            .split(" ")
            .mapNotNull { it.firstOrNull()?.uppercaseChar() }
            .take(2)
            .joinToString("")
        // The count both picks the plural form and fills the format argument; a null count is
        // shown as 0.
        binding.textEnviosDetalle.text = resources.getQuantityString(
            R.plurals.contactos_envios_cantidad,
            contacto.envios ?: 0,
            contacto.envios ?: 0
        )

        binding.editNombre.setText(nombre)
        binding.editTelefono.setText(contacto.telefono ?: "")
        binding.editCorreo.setText(contacto.correo ?: "")

        binding.btnGuardar.setOnClickListener { guardar() }
        binding.btnEliminar.setOnClickListener { confirmarEliminar() }
    }

    private fun guardar() {
        // A blank name stops here, before any request is sent.
        val nombre = binding.editNombre.text?.toString()?.trim().orEmpty()
        if (nombre.isBlank()) {
            Toast.makeText(requireContext(), R.string.contactos_error_nombre_requerido, Toast.LENGTH_SHORT).show()
            return
        }
        val telefono = binding.editTelefono.text?.toString()?.trim().orEmpty()
        val correo = binding.editCorreo.text?.toString()?.trim().orEmpty()

        // The coroutine is cancelled when the view is destroyed, so the code after a suspended
        // call does not run on a released binding.
        viewLifecycleOwner.lifecycleScope.launch {
            setAccionEnCurso(true)
            // The contact's current name identifies the record, and nombre carries the new value;
            // a null current name is sent as an empty string.
            val ok = viewModel.editar(contacto.name ?: "", nombre, telefono, correo)
            setAccionEnCurso(false)
            if (ok) {
                Toast.makeText(requireContext(), R.string.contactos_guardado_confirmation, Toast.LENGTH_SHORT).show()
                // Runs before dismiss so the caller can refresh its list while this sheet closes.
                onCambio()
                dismiss()
            } else {
                Toast.makeText(requireContext(), R.string.contactos_error_guardando, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun confirmarEliminar() {
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.contactos_confirmar_eliminar_titulo, contacto.name ?: ""))
            .setMessage(R.string.contactos_confirmar_eliminar_mensaje)
            .setPositiveButton(R.string.contactos_btn_eliminar) { _, _ -> eliminar() }
            .setNegativeButton(R.string.btn_cancel, null)
            .show()
    }

    private fun eliminar() {
        viewLifecycleOwner.lifecycleScope.launch {
            setAccionEnCurso(true)
            // A null result means the contact was deleted; any other value is a reason shown to
            // the user.
            val motivo = viewModel.eliminar(contacto.name ?: "")
            setAccionEnCurso(false)
            if (motivo == null) {
                Toast.makeText(requireContext(), R.string.contactos_eliminado_confirmation, Toast.LENGTH_SHORT).show()
                onCambio()
                dismiss()
            } else {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.contactos_no_se_pudo_eliminar)
                    .setMessage(motivo)
                    .setPositiveButton(R.string.btn_ok, null)
                    .show()
            }
        }
    }

    // Disabling both buttons prevents a second save or delete from starting while one is pending.
    private fun setAccionEnCurso(enCurso: Boolean) {
        binding.progressAccion.visibility = if (enCurso) View.VISIBLE else View.GONE
        binding.btnGuardar.isEnabled = !enCurso
        binding.btnEliminar.isEnabled = !enCurso
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here to avoid keeping old
        // views.
        _binding = null
    }
}
