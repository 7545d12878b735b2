package interfaces;

//Poder de Duke e Puffy: escudo que deixa o jogador invencível por um tempo
public interface EscudoDeForca {

    /**
     * Called with true when E is pressed on a Jogador that implements this.
     */
    public void ativarEscudoDeForca(boolean ativar);
}
