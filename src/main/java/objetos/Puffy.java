/*
 * Puffy is a player whose two abilities are bought with power from the Jogo window's progress bar.
 * The annihilating bomb needs the bar full. The force shield costs 50 power.
 */
package objetos;

import abstrata.Jogador;

import interfaces.BombaAniquiladora;
import interfaces.EscudoDeForca;

import javax.swing.JPanel;

import jogo.Jogo;
import jogo.Tela;

public class Puffy extends Jogador implements BombaAniquiladora, EscudoDeForca {

    private Jogo jogo;
    public long tempoInicial;

    public Puffy(String nomeImagem, JPanel jp, int px, int py, Jogo jogo) {
        super("/imagens/puffy.png", jp, px, py);
        this.jogo = jogo;
    }

    @Override
    public void ativarBombaAniquiladora() {
        if (!ativarBombaAniquiladora) {
            int poder = jogo.jProgressBarPoder.getValue();

            // Only a power value of exactly 100 arms the bomb, and arming it empties the bar.
            // While the inherited flag is already set, further calls change nothing.
            if (poder == 100) {
                ativarBombaAniquiladora = true;
                
                jogo.jProgressBarPoder.setValue(0);
            }
        }
    }

    @Override
    public void ativarEscudoDeForca(boolean ativar) {
        if (!invencibilidade) {
            int poder = jogo.jProgressBarPoder.getValue();

            // With less than 50 power the call does nothing, and no partial cost is taken.
            if (poder >= 50) {
                ((Tela) tela).duracaoEscudoForca = 1;
                invencibilidade = true;
                alterarImagem("/imagens/puffyescudo.png");
                
                jogo.jProgressBarPoder.setValue(poder - 50);
            }
        }
    }
}
