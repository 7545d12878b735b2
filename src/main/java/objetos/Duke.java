/*
 * Duke is a player with two abilities, each paid for from the power bar of the Jogo window. The
 * force shield costs 50 power. The revitalizer moves power into the life bar. Both abilities read
 * and write the JProgressBar values directly, so those bars hold the shared life and power state.
 */
package objetos;

import abstrata.Jogador;

import interfaces.EscudoDeForca;
import interfaces.Revitalizador;

import javax.swing.JPanel;

import jogo.Jogo;
import jogo.Tela;

public class Duke extends Jogador implements EscudoDeForca, Revitalizador {

    private Jogo jogo;
    public long tempoInicial;

    public Duke(String nomeImagem, JPanel jp, int px, int py, Jogo jogo) {
        super(nomeImagem, jp, px, py);
        this.jogo = jogo;
    }

    @Override
    public void ativarEscudoDeForca(boolean ativar) {
        // While the inherited invencibilidade flag is set, calls do nothing, so one shield never
        // costs power twice.
        if (!invencibilidade) {
            int poder = jogo.jProgressBarPoder.getValue();

            if (poder >= 50) {
                ((Tela) tela).duracaoEscudoForca = 1;
                invencibilidade = true;
                alterarImagem("/imagens/dukeescudo.png");
                
                jogo.jProgressBarPoder.setValue(poder - 50);
            }
        }
    }

    @Override
    public void ativarRevitalizador(boolean ativar) {
        int vida = jogo.jProgressBarVida.getValue();
        int poder = jogo.jProgressBarPoder.getValue();

        if (poder > 0 && vida < 100) {
            // Example: life 70 and power 50 sum to 120, so life is capped at 100 and the extra 20
            // stays as power. Life 70 and power 20 give 90, and power drops to 0.
            int revitalizador = (vida + poder);
            
            if (revitalizador > 100) {
                jogo.jProgressBarVida.setValue(100);
                jogo.jProgressBarPoder.setValue(revitalizador - 100);
            } else {
                jogo.jProgressBarVida.setValue(revitalizador);
                jogo.jProgressBarPoder.setValue(0);
            }
        }
    }
}
